/*
 * Pairs a BlockWorks entry with a mutable isCheck flag.
 */
package com.ixdenix.ags.model

class Works(var isCheck: Boolean, var work: BlockWorks)
