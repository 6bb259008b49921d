/*
 * Declares a public class with no declared members, so it holds no state or behavior.
 */
package com.zennerel.home;

public class UpdateWebActivity {
}
