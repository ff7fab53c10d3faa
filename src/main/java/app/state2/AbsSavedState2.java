package app.state2;

import app.adapter.VersionRequirementBuilder;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class AbsSavedState2 implements Parcelable{
    public final Parcelable superState;

    /**
     * 空状态的标记对象，用于未调用super.onSaveInstanceState保存状态的情况
     */
    public static final EmptySavedState emptyState = new EmptySavedState();

    /**
     * 无上层状态时使用的构造函数，superState 为 null
     */
    public AbsSavedState2() {
        this.superState =  null;
    }

    /**
     * 内容中不包含文件描述符等特殊对象，总是返回0。
     *
     * @return a bitmask indicating the set of special object types marshalled
     * by the Parcelable.
     */
    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent state is written first. The Parcel constructor reads it first too, so
        // subclass fields must come after super in both places.
        dest.writeParcelable(this.superState, flags);
    }

    public static final Creator<AbsSavedState2> CREATOR = new VersionRequirementBuilder(6);

    /**
     * 保存状态的基础构造函数，构建状态对象的构造函数
     *
     * @param superState 调用的super的onSaveInstanceState实例，用于组合状态
     */
    public AbsSavedState2(Parcelable superState) {
        if (superState == null) {
            throw new IllegalArgumentException("superState must not be null");
        }
        // emptyState means there is no parent state. It is stored as null, so writeToParcel writes
        // null for it.
        this.superState = (superState != emptyState) ? superState : null;
    }

    /**
     * 从Parcel中获取的构造函数
     *
     * @param source 从其中加载状态的保存状态
     * @param loader 类加载器
     */
    public AbsSavedState2(Parcel source, ClassLoader loader) {
        Parcelable superState = source.readParcelable(loader);
        // This reverses the mapping above: a null read back becomes emptyState, so superState is
        // never null after unparceling.
        this.superState = (superState != null) ? superState : emptyState;
    }
}
