/*
 * Empty final class with no fields or methods, so its instances carry no data.
 */
package com.brarevio.lottery.event;

public final class Placeholder {
}
