/*
 * Wraps a list of stores; the list is empty when none is given.
 */
package com.bratanor.hyperinutils.models

class Stores(val stores: List<Store> = emptyList())
