package app.adapter;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;

/**
 * Parcelable creator shared by the saved-state classes; kind picks the class it rebuilds:
 * 4 app.view2.PagerSavedState, 6 app.state2.AbsSavedState2 (only its empty state),
 * 7 app.sheet.BottomSheetSavedState, 8 app.button.ButtonSavedState. The classes are found by
 * name, so each one loads only when a state of its kind is read.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class VersionRequirementBuilder implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public VersionRequirementBuilder(int kind) {
        this.kind = kind;
    }

    private String className() {
        switch (kind) {
            case 4:
                return "app.view2.PagerSavedState";
            case 6:
                return "app.state2.AbsSavedState2";
            case 7:
                return "app.sheet.BottomSheetSavedState";
            case 8:
                return "app.button.ButtonSavedState";
            default:
                throw new IllegalStateException("Unknown saved state kind " + kind);
        }
    }

    private Class<?> stateClass() {
        try {
            return Class.forName(className());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Object createFromParcel(Parcel source, ClassLoader loader) {
        Class<?> type = stateClass();
        if (kind == 6) {
            // Only the empty state is ever written with this creator: a parent state in the
            // parcel means the data belongs to another class.
            if (source.readParcelable(loader) != null) {
                throw new IllegalStateException("superState must be null");
            }
            try {
                return type.getField("emptyState").get(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        try {
            Constructor<?> constructor = type.getConstructor(Parcel.class, ClassLoader.class);
            return constructor.newInstance(source, loader);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createFromParcel(source, null);
    }

    @Override
    public Object[] newArray(int size) {
        return (Object[]) Array.newInstance(stateClass(), size);
    }
}
