/*
 * An empty class: it carries no state, so its type is all a receiver gets.
 */
package com.cylezo.common.event;

public class UserChangerEvent {
}
