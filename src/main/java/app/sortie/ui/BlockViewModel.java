/*
 * ViewModel state for a block list screen: three LiveData holders (loading, blocks, error), plus a
 * title, a start and end time, and a block type that defaults to the block type constant.
 */
package app.sortie.ui;

import com.ixdenix.ags.model.Block;

import app.task.BaseViewModel;

public final class BlockViewModel extends BaseViewModel {
    public final androidx.lifecycle.MutableLiveData loading = new androidx.lifecycle.MutableLiveData();
    public final androidx.lifecycle.MutableLiveData blocks = new androidx.lifecycle.MutableLiveData();
    public final androidx.lifecycle.MutableLiveData error = new androidx.lifecycle.MutableLiveData();
    public String title = "";
    public long startTime;
    public long endTime;
    public int blockType = Block.Companion.getTYPE_BLOCK();
}
