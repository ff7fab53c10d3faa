/*
 * Transformer that maps a module event to the target type of the target annotation's classifier,
 * looked up against the built-in TARGET class. If no classifier or target type is found, it
 * returns an error type of kind UNMAPPED_ANNOTATION_TARGET_TYPE rather than null.
 */
package annotations

import app.dispatch2.CoroutineEvent
import app.errors.ErrorTypeFactory
import app.errors.ErrorTypeKind
import x6.SpecialAnnotations
import app.functions.Transformer
import app.types.Node
import app.ui.lambda.ClassifierHolder
import app.ui.lambda.ClassifierValue
import app.util.ToastUtils

object AnnotationTargetTypeResolver : Transformer {
    override fun invoke(o: Any?): Any? {
        // The input must be a CoroutineEvent, or the cast throws.
        val module = o as CoroutineEvent
        val classifier: ClassifierHolder? = ToastUtils.findTypedClassifier(
            AnnotationMapper.targetAnnotation, module.builtIns.getBuiltInClassByFqName(
                SpecialAnnotations.TARGET
            )
        )
        val targetType: Node? = if (classifier != null) (classifier as ClassifierValue).targetType() else null
        if (targetType == null) return ErrorTypeFactory.create(
            ErrorTypeKind.UNMAPPED_ANNOTATION_TARGET_TYPE
        )
        return targetType
    }
}
