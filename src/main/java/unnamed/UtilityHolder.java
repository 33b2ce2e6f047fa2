/*
 * No members. The private constructor stops instances from being created.
 */
package unnamed;

/**
 * 工具类持有者
 *
 */
public final class UtilityHolder {

    private UtilityHolder() {
    }
}
