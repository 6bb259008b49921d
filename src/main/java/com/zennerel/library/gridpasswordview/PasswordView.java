/*
 * Contract for a password entry widget: setting, reading and clearing the value, choosing its
 * input mode and visibility, and reporting changes to a listener.
 */
package com.zennerel.library.gridpasswordview;

interface PasswordView {

    void togglePasswordVisibility();

    void setPassword(String password);

    String getPassWord();

    void clearPassword();

    void setPasswordType(PasswordType passwordType);

    void setPasswordVisibility(boolean visible);

    void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener onPasswordChangedListener);
}
