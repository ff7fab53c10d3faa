/*
 * Serves two roles through twenty untyped slots: one constructor fills them with a layout's views,
 * the other with deserialization components, fixed defaults and a ClassDeserializer. The
 * constructor that built an instance decides which methods work: getView needs the view form, and
 * findClass needs the component form. findClass hands class lookup to the ClassDeserializer in
 * batteryLabelText. createContext wraps this binding together with name and type tables into a
 * BindingHolder.
 */
package app.ui.binding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import attributes.AttributeTranslator
import checker.DefaultTypeChecker
import checker.TypeChecker
import com.ixdenix.ags.view.widget.TextViewAlwaysMarquee
import com.ixdenix.api.widget.SignalView
import conversion.ConversionResolver
import descriptors.ClassDescriptor
import descriptors.ClassRegistry
import descriptors.ContainerDescriptor
import descriptors.FragmentProvider
import app.ui.lambda.ModuleDescriptor
import deserialization.AnnotationLoader
import deserialization.ClassDataSource
import deserialization.ClassDeserializer
import deserialization.ContractDefaults
import deserialization.DefaultComponent
import deserialization.ErrorSink
import deserialization.FlexibleTypeFactory
import app.collections.EmptyList
import app.flags.BinaryVersion
import app.flags.DefaultFlags
import app.flags.NameResolver
import app.names.Expression2
import app.typing.OuterClassInfo
import lookup.LookupTracker
import platform.ClassPartsProvider
import platform.DeclarationFilter
import platform.Settings
import proto.ExtensionRegistry
import storage.StorageManager
import types.TypeTable
import util.AppGlobals
import app.view.ViewProvider

/** Holds either the layout's views or a set of deserialization components in the same slots. */
class LayoutBinding : ViewProvider {
    /**
     * Every slot is a read-only Any? that each constructor assigns, and callers cast on read. In
     * the component form, a slot's name says nothing about what it holds.
     */
    val rootView: Any?
    val containerView: Any?
    val headerView: Any?
    val footerView: Any?
    val titleText: Any?
    val cancelButton: Any?
    val helpButton: Any?
    val acceptButton: Any?
    val descriptionText: Any?
    val linkText: Any?
    val accentBar: Any?
    val warningIcon: Any?
    val deviceNameText: Any?
    val infoIcon: Any?
    val batteryLabelText: Any?
    val batteryValueText: Any?
    val batteryBar: Any?
    val batteryIcon: Any?
    val percentText: Any?
    val temperatureIcon: Any?

    // Bits of defaults select the default type checker and attribute translators
    constructor(
        storageManager: StorageManager,
        moduleDescriptor: ModuleDescriptor,
        classDataSource: ClassDataSource?,
        annotationLoader: AnnotationLoader?,
        fragmentProvider: FragmentProvider?,
        errorSink: ErrorSink?,
        typeFactory: FlexibleTypeFactory?,
        fictitiousClassDescriptorFactories: Iterable<*>,
        classRegistry: ClassRegistry?,
        additionalClassPartsProvider: ClassPartsProvider,
        platformDependentDeclarationFilter: DeclarationFilter,
        extensionRegistryLite: ExtensionRegistry,
        kotlinTypeChecker: TypeChecker?,
        conversionResolver: ConversionResolver?,
        typeAttributeTranslators: List<*>?,
        defaults: Int
    ) {
        // Worked case: defaults = 0x90000 sets both tested bits, so the default checker and a
        // one-element translator list are used, and the explicit arguments may be null. With
        // defaults = 0, both arguments go through !!, and a null one throws NullPointerException.
        val typeChecker: TypeChecker = if ((defaults and 0x10000) != 0) {
            DefaultTypeChecker.INSTANCE
        } else {
            kotlinTypeChecker!!
        }
        val translators: List<*> = if ((defaults and 0x80000) != 0) {
            AppGlobals.listOf(AttributeTranslator.DEFAULT)
        } else {
            typeAttributeTranslators!!
        }
        // Slots with no matching parameter get fixed constants: footerView, linkText, percentText,
        // accentBar and temperatureIcon.
        rootView = storageManager
        headerView = moduleDescriptor
        footerView = DefaultComponent.CONFIGURATION
        containerView = classDataSource
        titleText = annotationLoader
        descriptionText = fragmentProvider
        linkText = DefaultComponent.TYPE_SETTINGS
        batteryValueText = errorSink
        percentText = LookupTracker.NONE
        cancelButton = typeFactory
        helpButton = fictitiousClassDescriptorFactories
        acceptButton = classRegistry
        accentBar = ContractDefaults.INSTANCE
        warningIcon = additionalClassPartsProvider
        infoIcon = platformDependentDeclarationFilter
        batteryBar = extensionRegistryLite
        batteryIcon = typeChecker
        temperatureIcon = Settings.DEFAULT
        deviceNameText = translators
        // Built last, after every other slot is assigned, so anything the deserializer reads back
        // through this already holds its final value.
        batteryLabelText = ClassDeserializer(this)
    }

    /**
     * Stores each view in the slot of the same name, with no conversion, so batteryLabelText holds
     * a SignalView rather than a ClassDeserializer.
     */
    constructor(
        rootView: LinearLayout,
        containerView: ConstraintLayout,
        headerView: LinearLayout,
        footerView: LinearLayout,
        titleText: TextView,
        cancelButton: ImageView,
        helpButton: ImageView,
        acceptButton: ImageView,
        descriptionText: TextView,
        linkText: TextView,
        accentBar: ImageView,
        warningIcon: ImageView,
        deviceNameText: TextViewAlwaysMarquee,
        infoIcon: ImageView,
        batteryLabelText: SignalView,
        batteryValueText: TextView,
        batteryBar: ImageView,
        batteryIcon: ImageView,
        percentText: TextView,
        temperatureIcon: ImageView
    ) {
        this.rootView = rootView
        this.containerView = containerView
        this.headerView = headerView
        this.footerView = footerView
        this.titleText = titleText
        this.cancelButton = cancelButton
        this.helpButton = helpButton
        this.acceptButton = acceptButton
        this.descriptionText = descriptionText
        this.linkText = linkText
        this.accentBar = accentBar
        this.warningIcon = warningIcon
        this.deviceNameText = deviceNameText
        this.infoIcon = infoIcon
        this.batteryLabelText = batteryLabelText
        this.batteryValueText = batteryValueText
        this.batteryBar = batteryBar
        this.batteryIcon = batteryIcon
        this.percentText = percentText
        this.temperatureIcon = temperatureIcon
    }

    fun findClass(classId: Expression2): ClassDescriptor? {
        // Works only on component-form instances; on a view-form binding the cast to
        // ClassDeserializer throws ClassCastException. A null result from the deserializer is
        // passed through as null.
        return (batteryLabelText as ClassDeserializer).deserializeClass(classId, null) as ClassDescriptor?
    }

    fun createContext(
        descriptor: ContainerDescriptor,
        nameResolver: NameResolver,
        typeTable: TypeTable,
        versionRequirementTable: DefaultFlags,
        metadataVersion: BinaryVersion,
        containerSource: OuterClassInfo?
    ): BindingHolder {
        // Passes this binding first, then the given tables with nameResolver ahead of descriptor,
        // and always passes null and an empty list as the last two arguments.
        return BindingHolder(
            this,
            nameResolver,
            descriptor,
            typeTable,
            versionRequirementTable,
            metadataVersion,
            containerSource,
            null,
            EmptyList.INSTANCE
        )
    }

    /**
     * Works only on view-form instances, where rootView holds a LinearLayout. The component form
     * stores a StorageManager there, so the cast would throw.
     */
    override fun getView(): View = rootView as LinearLayout

    /**
     * The companion field holds the Class object of LayoutBinding itself, not an instance.
     */
    companion object {
        /** The key a binding owner is tied to for this binding type (ThunkLambda kind 4). */
        @JvmField
        val type: Any = LayoutBinding::class.java
    }
}
