/*
 * An empty final class that declares no fields or methods.
 */
package com.zenrorio.virtualremotecontrol;

public final class ReservedIds {
}
