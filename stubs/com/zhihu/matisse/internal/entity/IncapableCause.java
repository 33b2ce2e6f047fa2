// Stand-in for Matisse's IncapableCause (com.zhihu.matisse, not served): why an item cannot be
// picked; the code only names the type.
package com.zhihu.matisse.internal.entity;

/**
 * Matisse's IncapableCause holds a message to show; this stub holds nothing.
 */
public class IncapableCause {
}
