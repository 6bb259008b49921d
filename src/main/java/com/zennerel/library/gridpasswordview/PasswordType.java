/*
 * Lists the four input modes a password view can be switched between.
 */
package com.zennerel.library.gridpasswordview;

public enum PasswordType {
    NUMBER, TEXT, TEXTVISIBLE, TEXTWEB
}
