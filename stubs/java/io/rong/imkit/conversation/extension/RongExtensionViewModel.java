package io.rong.imkit.conversation.extension;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Stand-in for RongCloud IMKit's input state (an IM service, not rebuilt): whether the extension
 * board under the input is open.
 */
public class RongExtensionViewModel extends ViewModel {
    private final MutableLiveData<Boolean> extensionBoardState = new MutableLiveData<>();

    public LiveData<Boolean> getExtensionBoardState() {
        return extensionBoardState;
    }

    public void toggleExtensionBoard() {
        extensionBoardState.setValue(!Boolean.TRUE.equals(extensionBoardState.getValue()));
    }

    public void collapseExtensionBoard() {
        extensionBoardState.setValue(false);
    }
}
