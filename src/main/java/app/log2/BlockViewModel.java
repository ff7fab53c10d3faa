/*
 * Holds screen state for a block view as plain fields plus observable live data; observers watch
 * the streams while the fields carry the title, time range and block type.
 */
package app.log2;

import androidx.lifecycle.MutableLiveData;

import app.task.BaseViewModel;

import com.ixdenix.ags.model.Block;

public final class BlockViewModel extends BaseViewModel {
    /**
     * The title starts empty rather than null.
     */
    public String title = "";
    public long startTime;
    public long endTime;
    public final MutableLiveData loadingLiveData = new MutableLiveData();
    public final MutableLiveData dataLiveData = new MutableLiveData();
    /**
     * The default is read from Block's companion once for each new instance.
     */
    public int blockType = Block.Companion.getTYPE_BLOCK();
    public final MutableLiveData statusLiveData = new MutableLiveData();
    /** The track's stretches (ListResult: the points, whether it sprayed), drawn under the track. */
    public final MutableLiveData lineLiveData = new MutableLiveData();
}
