/*
 * One page of the emoji picker: it shows the Emojicon array from its arguments in a GridView and
 * reports taps to an OnEmojiconClickedListener. The array comes in through newInstance, is read
 * back in onViewCreated and is bound through EmojiconAdapter. The listener comes from the host
 * activity on attach or from the setter, and is cleared on detach.
 */
package com.mobile.videonews.li.sciencevideo.face;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.mobile.videonews.li.sciencevideo.R;

public class EmojiconGridFragment extends Fragment implements
        AdapterView.OnItemClickListener {

    private OnEmojiconClickedListener onEmojiconClickedListener;
    private Emojicon[] emojicons;

    /**
     * Stores the array in the arguments Bundle under "emojicons", which is where onViewCreated
     * reads it.
     */
    protected static EmojiconGridFragment newInstance(Emojicon[] emojicons) {
        EmojiconGridFragment instance = new EmojiconGridFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("emojicons", emojicons);
        instance.setArguments(arguments);
        return instance;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An activity that implements the listener replaces any listener set earlier through the
        // setter.
        if (activity instanceof OnEmojiconClickedListener) {
            onEmojiconClickedListener = (OnEmojiconClickedListener) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.emojicon_grid, container, false);
    }

    @Override
    public void onDetach() {
        // Because the listener is cleared here, one given only through the setter is gone after a
        // detach and reattach unless the activity implements the interface.
        onEmojiconClickedListener = null;
        super.onDetach();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        // Taps on the delete cell are passed on too; the listener must tell them apart by getType.
        if (onEmojiconClickedListener != null) {
            onEmojiconClickedListener.onEmojiconClicked((Emojicon) adapterView
                    .getItemAtPosition(position));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("emojicons", emojicons);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GridView gridView = (GridView) view.findViewById(R.id.Emoji_GridView);
        // Read from the arguments, not from savedInstanceState, so the copy stored by
        // onSaveInstanceState is not used here.
        emojicons = (Emojicon[]) getArguments().getSerializable("emojicons");
        EmojiconAdapter adapter = new EmojiconAdapter(view.getContext(),
                emojicons);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    public EmojiconGridFragment setOnEmojiconClickedListener(
            OnEmojiconClickedListener listener) {
        // Null is ignored and any listener already set is kept; returns this so the call can be
        // chained after newInstance.
        if (listener != null)
            this.onEmojiconClickedListener = listener;
        return this;
    }

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

}
