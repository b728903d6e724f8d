/*
 * Holds no fields: the class alone is the message.
 */
package com.cylezo.common.event;

public class GoToLoginEvent {
}
