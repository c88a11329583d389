/*
 * Empty package-private class with no fields or methods.
 */
package com.zenrorio.virtualremotecontrol;

class Placeholder{
}
