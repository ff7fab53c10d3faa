/*
 * Pairs a Block with an isCheck flag; both can be reassigned.
 */
package com.ixdenix.ags.model

class TaskBlock(var isCheck: Boolean, var blocks: Block) {
}
