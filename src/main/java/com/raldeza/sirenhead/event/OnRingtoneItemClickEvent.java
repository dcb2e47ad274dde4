/*
 * Event that carries a clicked ringtone's list position to EventBus subscribers.
 */
package com.raldeza.sirenhead.event;

public class OnRingtoneItemClickEvent {
    public int position;
}
