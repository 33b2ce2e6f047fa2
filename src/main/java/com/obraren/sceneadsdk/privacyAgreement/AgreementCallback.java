/*
 * Callback that receives one integer agreement result, including a deferred choice, or a
 * dismissal.
 */
package com.obraren.sceneadsdk.privacyAgreement;

/**
 *
 *  返回码：
 *  1：同意
 *  0：拒绝
 */
public interface AgreementCallback {

    int RESULT_AGREED = 1;

    int RESULT_DENIED = 0;

    int RESULT_LATER = 2;

    void onResult(int result);

    void onDismiss();
}
