/*
 * Declares an empty final class with no members or behavior.
 */
package com.soldavia;

public final class ReservedIds {
}
