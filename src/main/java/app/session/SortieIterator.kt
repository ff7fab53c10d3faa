package app.session

import app.coroutine.c_2

/**
 * The load states a session shows: its three ends, and those of its source and of a mediator
 * (null when there is none). (app.core2.SortieIterator, a modifier node, is another class.)
 */
class SortieIterator(
    @JvmField val refresh: RouteEditor,
    @JvmField val prepend: RouteEditor,
    @JvmField val append: RouteEditor,
    @JvmField val source: StateHolder,
    @JvmField val mediator: StateHolder?,
) : c_2
