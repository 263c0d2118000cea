package com.alsarex.entity;

/**
 * Declares no members, so only the implicit no-argument constructor exists.
 */
public class ItemBills {
}
