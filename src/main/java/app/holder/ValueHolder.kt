package app.holder

/**
 * A value handed on by a lambda or kept by a suspended call (LambdaAction, ThirdStageTask,
 * FourthStageTask); [values.Wrapper] is the form that wraps another value.
 */
interface ValueHolder
