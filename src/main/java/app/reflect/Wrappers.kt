package app.reflect

/** The sources ThunkLambda kinds 19 to 21 wrap, each in its own wrapper. */
interface WrapperSourceA

interface WrapperSourceB

interface WrapperSourceC

class WrapperA(@JvmField val source: WrapperSourceA)

class WrapperB(@JvmField val source: WrapperSourceB)

class WrapperC(@JvmField val source: WrapperSourceC)
