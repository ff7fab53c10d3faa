package app.lazy

/** The placement-animation state kept for one item key between measure passes. */
interface Item
