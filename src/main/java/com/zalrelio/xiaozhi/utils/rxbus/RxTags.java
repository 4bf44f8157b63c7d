/*
 * Empty class with no fields or methods.
 */
package com.zalrelio.xiaozhi.utils.rxbus;

public class RxTags {
}
