/*
 * Empty abstract base type that DnsQuestion extends.
 */
package com.zenrorio.virtualremotecontrol;

public abstract class DnsEntry {
}
