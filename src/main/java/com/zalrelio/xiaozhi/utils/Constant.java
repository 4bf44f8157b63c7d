/*
 * Declares an empty public class with no fields or methods.
 */
package com.zalrelio.xiaozhi.utils;

public class Constant {
}
