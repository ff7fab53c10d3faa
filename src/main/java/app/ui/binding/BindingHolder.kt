/*
 * Holds up to nine views, or objects of other kinds, under fixed field names, with an integer tag
 * recording which of seven constructors built it. The tag decides what each field actually holds
 * and which view getView returns. Named accessors cast the shared fields back to the types one
 * screen expects. Variant 6 instead holds a set of resolution objects plus a MemberScope and
 * ScopeProvider built from itself. createChild and fromParent build a new variant-6 holder from an
 * existing one.
 */
package app.ui.binding

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.bridge2.MemberScope
import app.bridge2.ScopeProvider
import app.dispatch2.DeclarationDescriptor
import app.flags.BinaryVersion
import app.flags.DefaultFlags
import app.flags.NameResolver
import types.TypeTable
import app.typing.OuterClassInfo
import app.ui.lambda.ProtoContainer
import app.view.ViewProvider

import com.ixdenix.ags.ui.widget.EFTButtonGroup
import com.ixdenix.ags.ui.widget.SpinnerView
import com.ixdenix.ags.view.widget.Input2View
import com.ixdenix.ags.view.widget.TextViewAlwaysMarquee
import com.ixdenix.api.widget.CircleImageView

/**
 * All constructors take nine arguments. Callers choose a variant through the argument types, so no
 * two constructors may share a parameter type list.
 */
class BindingHolder : ViewProvider {
    // Selects which of the variants below this holder was built as
    @JvmField
    val itemViewLayout: Int
    /**
     * Root ConstraintLayout in variants 0 and 5, LayoutBinding in variant 6, a screen widget
     * elsewhere; typed Any because its type differs per variant.
     */
    @JvmField
    val bedName: Any
    @JvmField
    val bedIdentification: Any
    @JvmField
    val deviceState: Any
    @JvmField
    val deviceName: Any
    @JvmField
    val deviceIcon: Any
    @JvmField
    val deviceLogo: Any
    /**
     * Nullable because variant 6 stores its optional OuterClassInfo here.
     */
    @JvmField
    val deskNameLocationLayout: Any?
    @JvmField
    val rlContainer: Any?
    @JvmField
    val root: Any

    constructor(
        deviceIcon: LinearLayout,
        rlContainer: TextView,
        root: TextView,
        deviceLogo: LinearLayout,
        bedIdentification: ImageView,
        bedName: TextView,
        deviceName: TextView,
        deskNameLocationLayout: LinearLayout,
        deviceState: ImageView
    ) {
        // Variant 1 keeps its root LinearLayout in deviceIcon, which getView returns for tag 1.
        itemViewLayout = 1
        this.deviceIcon = deviceIcon
        this.rlContainer = rlContainer
        this.root = root
        this.deviceLogo = deviceLogo
        this.bedIdentification = bedIdentification
        this.bedName = bedName
        this.deviceName = deviceName
        this.deskNameLocationLayout = deskNameLocationLayout
        this.deviceState = deviceState
    }

    constructor(
        deviceIcon: LinearLayout,
        bedName: EFTButtonGroup,
        deviceLogo: LinearLayout,
        deskNameLocationLayout: LinearLayout,
        rlContainer: TextView,
        bedIdentification: EFTButtonGroup,
        deviceState: Input2View,
        deviceName: LinearLayout,
        root: TextView
    ) {
        // Variant 2 mixes button groups, an Input2View and layouts; deviceIcon is the root
        // returned by getView.
        itemViewLayout = 2
        this.deviceIcon = deviceIcon
        this.bedName = bedName
        this.deviceLogo = deviceLogo
        this.deskNameLocationLayout = deskNameLocationLayout
        this.rlContainer = rlContainer
        this.bedIdentification = bedIdentification
        this.deviceState = deviceState
        this.deviceName = deviceName
        this.root = root
    }

    constructor(
        deviceIcon: LinearLayout,
        bedName: EditText,
        rlContainer: TextView,
        bedIdentification: SpinnerView,
        root: TextView,
        deviceState: SpinnerView,
        deviceName: EditText,
        deviceLogo: EditText,
        deskNameLocationLayout: TextView
    ) {
        // Argument order matches inflate's call: the root first, then the eight ids in the order
        // of its id array.
        itemViewLayout = 3
        this.deviceIcon = deviceIcon
        this.bedName = bedName
        this.rlContainer = rlContainer
        this.bedIdentification = bedIdentification
        this.root = root
        this.deviceState = deviceState
        this.deviceName = deviceName
        this.deviceLogo = deviceLogo
        this.deskNameLocationLayout = deskNameLocationLayout
    }

    constructor(
        bedName: LayoutBinding,
        nameResolver: NameResolver,
        containingDeclaration: DeclarationDescriptor,
        typeTable: TypeTable,
        versionRequirementTable: DefaultFlags,
        metadataVersion: BinaryVersion,
        outerClass: OuterClassInfo?,
        bedIdentification: MemberScope?,
        deviceState: List<*>
    ) {
        // Fields are reused for unrelated types: bedIdentification holds the NameResolver,
        // deviceState the declaration, deviceName the TypeTable, deviceIcon the DefaultFlags,
        // deviceLogo the BinaryVersion and deskNameLocationLayout the outer class.
        itemViewLayout = 6
        this.bedName = bedName
        this.bedIdentification = nameResolver
        this.deviceState = containingDeclaration
        this.deviceName = typeTable
        this.deviceIcon = versionRequirementTable
        this.deviceLogo = metadataVersion
        this.deskNameLocationLayout = outerClass
        // Built from the declaration name; for a declaration named Foo this gives: Deserializer
        // for "Foo".
        val description = "Deserializer for \"" + containingDeclaration.getName() + '"'
        // A null outerClass gives the fixed placeholder text; otherwise the fully qualified class
        // name inside quotes.
        val containerDescription: String =
            if (outerClass == null)
                "[container not found]"
            else
                "Class '" + outerClass.getClassId().asSingleFqName().asString() + '\''
        // By this step every field except root has been assigned. this is passed together with the
        // parent scope, which may be null, and the type parameter list.
        this.rlContainer = MemberScope(this, bedIdentification, deviceState, description, containerDescription)
        // root is assigned last and wraps this holder.
        this.root = ScopeProvider(this)
    }

    constructor(
        deviceIcon: LinearLayout,
        rlContainer: TextView,
        root: TextView,
        bedName: CircleImageView,
        bedIdentification: TextView,
        deviceState: TextView,
        deviceName: TextView,
        deviceLogo: SwitchableBinding,
        deskNameLocationLayout: TextView
    ) {
        // deviceLogo is a SwitchableBinding rather than a view; deviceIcon is the root for
        // getView.
        itemViewLayout = 4
        this.deviceIcon = deviceIcon
        this.rlContainer = rlContainer
        this.root = root
        this.bedName = bedName
        this.bedIdentification = bedIdentification
        this.deviceState = deviceState
        this.deviceName = deviceName
        this.deviceLogo = deviceLogo
        this.deskNameLocationLayout = deskNameLocationLayout
    }

    constructor(
        bedName: ConstraintLayout,
        bedIdentification: TextViewAlwaysMarquee,
        deviceState: TextViewAlwaysMarquee,
        deviceName: TextViewAlwaysMarquee,
        deviceIcon: TextViewAlwaysMarquee,
        deviceLogo: TextViewAlwaysMarquee,
        deskNameLocationLayout: TextViewAlwaysMarquee,
        rlContainer: TextViewAlwaysMarquee,
        root: TextViewAlwaysMarquee
    ) {
        // Eight marquee text views plus the ConstraintLayout root in bedName.
        itemViewLayout = 5
        this.bedName = bedName
        this.bedIdentification = bedIdentification
        this.deviceState = deviceState
        this.deviceName = deviceName
        this.deviceIcon = deviceIcon
        this.deviceLogo = deviceLogo
        this.deskNameLocationLayout = deskNameLocationLayout
        this.rlContainer = rlContainer
        this.root = root
    }

    constructor(
        bedName: ConstraintLayout,
        bedIdentification: ImageView,
        deviceIcon: LinearLayout,
        deviceLogo: LinearLayout,
        deskNameLocationLayout: LinearLayout,
        deviceState: ImageView,
        rlContainer: TextView,
        deviceName: ImageView,
        root: TextView
    ) {
        // Variant 0 is the only tag besides 5 whose root sits in bedName.
        itemViewLayout = 0
        this.bedName = bedName
        this.bedIdentification = bedIdentification
        this.deviceIcon = deviceIcon
        this.deviceLogo = deviceLogo
        this.deskNameLocationLayout = deskNameLocationLayout
        this.deviceState = deviceState
        this.rlContainer = rlContainer
        this.deviceName = deviceName
        this.root = root
    }

    /**
     * Tags 1 to 4 return deviceIcon; tag 0 and the else branch return bedName, so tag 5 reaches
     * its ConstraintLayout through else.
     */
    override fun getView(): View {
        return when (itemViewLayout) {
            0 -> bedName as ConstraintLayout
            1 -> deviceIcon as LinearLayout
            2 -> deviceIcon as LinearLayout
            3 -> deviceIcon as LinearLayout
            4 -> deviceIcon as LinearLayout
            else -> bedName as ConstraintLayout
        }
    }

    // Variant 3 (itemViewLayout 3, the reset password screen) under the names that screen reads.
    val edtAccount: EditText get() = bedName as EditText
    /**
     * Each accessor casts on every read and throws ClassCastException unless this holder was built
     * as variant 3.
     */
    val tvGetCode: TextView get() = rlContainer as TextView
    val spCountryCode: SpinnerView get() = bedIdentification as SpinnerView
    val tvSubmit: TextView get() = root as TextView
    val spMode: SpinnerView get() = deviceState as SpinnerView
    val edtCode: EditText get() = deviceName as EditText
    val edtPassword: EditText get() = deviceLogo as EditText
    val tvTitle: TextView get() = deskNameLocationLayout as TextView

    /**
     * Factories that build variant-3 and variant-6 holders.
     */
    companion object {
        /** Inflates the reset password screen (fragment_reset_password) as variant 3. */
        @JvmStatic
        fun inflate(inflater: android.view.LayoutInflater, parent: android.view.ViewGroup?, attachToParent: Boolean): BindingHolder {
            // Inflated without attaching so that the root view can be returned. Attaching then
            // happens by hand below.
            val view = inflater.inflate(com.ixdenix.ags.R.layout.fragment_reset_password, parent, false)
            if (attachToParent) {
                // With attachToParent true and a null parent, this throws NullPointerException.
                parent!!.addView(view)
            }
            // The order must match the positions used in the constructor call below: index 0 is
            // edt_account and index 7 is tv_title.
            val ids = intArrayOf(
                com.ixdenix.ags.R.id.edt_account, com.ixdenix.ags.R.id.tv_get_code,
                com.ixdenix.ags.R.id.sp_country_code, com.ixdenix.ags.R.id.tv_submit,
                com.ixdenix.ags.R.id.sp_mode, com.ixdenix.ags.R.id.edt_code,
                com.ixdenix.ags.R.id.edt_password, com.ixdenix.ags.R.id.tv_title
            )
            // The first id with no matching view aborts with NullPointerException naming that
            // resource.
            val views = ids.map { id ->
                view.findViewById<View>(id)
                    ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            // The inflated root must be a LinearLayout, because it becomes deviceIcon, which
            // getView returns for tag 3.
            return BindingHolder(
                view as LinearLayout, views[0] as EditText, views[1] as TextView, views[2] as SpinnerView,
                views[3] as TextView, views[4] as SpinnerView, views[5] as EditText, views[6] as EditText,
                views[7] as TextView
            )
        }

        /**
         * Reuses the receiver's own resolver, type table, flags and version, so the child's
         * metadata version equals the parent's. The receiver must be variant 6, or the casts
         * throw.
         */
        @JvmStatic
        fun fromParent(
            receiver: BindingHolder,
            containingDeclaration: ProtoContainer,
            typeParameterProtos: List<*>
        ): BindingHolder {
            return receiver.createChild(
                containingDeclaration,
                typeParameterProtos,
                receiver.bedIdentification as NameResolver,
                receiver.deviceName as TypeTable,
                receiver.deviceIcon as DefaultFlags,
                receiver.deviceLogo as BinaryVersion
            )
        }
    }

    /**
     * The receiver must be a variant-6 holder, because its bedName, rlContainer,
     * deskNameLocationLayout and deviceIcon are cast to deserialization types. The child shares
     * the parent's components (LayoutBinding) and outer class.
     */
    fun createChild(
        containingDeclaration: DeclarationDescriptor,
        typeParameterProtos: List<*>,
        nameResolver: NameResolver,
        typeTable: TypeTable,
        versionRequirementTable: DefaultFlags,
        metadataVersion: BinaryVersion
    ): BindingHolder {
        // Metadata older than 1.4 keeps the parent's version requirement table
        val df =
            if ((metadataVersion.major == 1 && metadataVersion.minor >= 4)
                || metadataVersion.major > 1
            )
                // Example: version 1.4 or 2.0 takes the supplied table; version 1.3 has major 1
                // and minor 3, below 4, so it falls back to this holder's deviceIcon.
                versionRequirementTable
            else
                this.deviceIcon as DefaultFlags
        // This holder's MemberScope becomes the parent scope of the child's new MemberScope.
        val parentScope =
            this.rlContainer as MemberScope?
        return BindingHolder(
            this.bedName as LayoutBinding,
            nameResolver,
            containingDeclaration,
            typeTable,
            df,
            metadataVersion,
            this.deskNameLocationLayout as OuterClassInfo?,
            parentScope,
            typeParameterProtos
        )
    }

    // Variant 1 (itemViewLayout 1, the block detail screen) under the names that screen reads.
    val areaText: TextView get() = rlContainer as TextView
    /**
     * These accessors read variant-1 fields. On any other variant, they throw ClassCastException.
     */
    val timeText: TextView get() = root as TextView
    val menuLayout: LinearLayout get() = deviceLogo as LinearLayout
    val menuButton: ImageView get() = bedIdentification as ImageView
    val nameText: TextView get() = bedName as TextView
    val regionText: TextView get() = deviceName as TextView
    val shareLayout: LinearLayout get() = deskNameLocationLayout as LinearLayout
    /**
     * Variant 1 stores this ImageView in deviceState, which holds other types in other variants.
     */
    val backButton: ImageView get() = deviceState as ImageView
}
