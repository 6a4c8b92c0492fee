/*
 * Hosts an EraserView over a bitmap scaled to fit between a header bar and a footer bar, and
 * reports the outcome through ActionListener. The caller must call setBitmap before the view is
 * created, because onCreateView scales that bitmap and reads its size. When EraserView calls
 * onDrawCompleted, the eraser button and footer are shown. The eraser button writes the cropped
 * bitmap to a private file and starts CutActivity; an OK result is read back from that same file
 * into the eraser view. The seek bar sets the view's image count, and apply either passes on the
 * result bitmap or closes without confirming.
 */
package beauty.motion;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.beauty.photo.activity.CutActivity;

import app.photo.editor.util.BitmapScaler;
import app.photo.editor.util.EraserView;
import beautyroom.angel.photo.editor.R;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class MotionEditFragment extends Fragment implements View.OnClickListener, EraserView.EraseListener {
    private View m_view;
    /**
     * Cleared in onDestroyView, so clicks or results that arrive later reach no listener.
     */
    private ActionListener m_listener;
    private EraserView eraserView;
    /**
     * Holds the bitmap from setBitmap until onCreateView replaces it with the result of
     * scaleToFit.
     */
    private Bitmap bitmap;
    private LinearLayout.LayoutParams params;
    /**
     * Captured in onCreate and used for file access, display size and the CutActivity intent.
     */
    private FragmentActivity hostActivity;
    private LinearLayout  footer;
    private ImageButton m_applyButton;
    private LinearLayout container;
    private AppCompatSeekBar seekBar;
    private TextView tvCount;


    /**
     * The arguments bundle stays empty, so the bitmap and listener must be supplied through the
     * setters.
     */
    public static MotionEditFragment newInstance() {

        Bundle args = new Bundle();

        MotionEditFragment  fragment = new MotionEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The only place that reports onClosed(true); cancel, and apply without a selection, report
     * false.
     */
    public void confirmEdit() {
        if (m_listener != null) {
            m_listener.onClosed(true);
        }
    }

    /**
     * Has an effect only if called before onCreateView, which scales and measures this bitmap.
     */
    public void setBitmap(Bitmap bmp) {
        bitmap = bmp;
    }

    public void setListener(ActionListener listener) {
        this.m_listener = listener;
    }

    @Override
    public void onDrawCompleted() {
        m_view.findViewById(R.id.btnEraser).setVisibility(View.VISIBLE);
        // The footer is hidden at creation and after a reset, so it reappears only when a drawing
        // completes.
        footer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 2312 matches the request code used to start CutActivity in onClick.
        if (requestCode == 2312) {
            if (resultCode == android.app.Activity.RESULT_OK && data != null) {
                if (eraserView != null) {
                    // The returned intent must be non-null, but its extras are not read; the
                    // bitmap comes from the file written before CutActivity was started.
                    try (FileInputStream fis = hostActivity.openFileInput("tmp191119")) {
                        eraserView.setCroppedBitmap(BitmapFactory.decodeStream(fis));
                    } catch (IOException e) {
                        // If the file cannot be opened or read, the eraser view keeps its current
                        // cropped bitmap.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnEraser:
            {
                if (eraserView != null) {
                    Bitmap croppedBitmap = eraserView.getCroppedBitmap();
                    // The cast requires getPointsList to return an ArrayList, because
                    // putParcelableArrayListExtra takes only that type.
                    ArrayList<Point> cropPoints = (ArrayList<Point>) eraserView.getPointsList();

                    // The cut screen reads the cropped bitmap back from this private file
                    FileOutputStream fos = null;
                    try {
                        // MODE_PRIVATE replaces any earlier file of this name, so each launch sees
                        // only the latest crop.
                        fos = hostActivity.openFileOutput("tmp191119", Context.MODE_PRIVATE);
                        croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                        fos.close();
                    } catch (Exception e) {
                    }

                    Intent intent = new Intent(hostActivity, CutActivity.class);
                    intent.putParcelableArrayListExtra("crop_path", cropPoints);
                    intent.putExtra("from", 999);
                    intent.putParcelableArrayListExtra("points", eraserView.getListPoint());
                    intent.putExtra("boundLeft", eraserView.getBoundLeft());
                    intent.putExtra("boundTop", eraserView.getBoundTop());
                    startActivityForResult(intent, 2312);
                }
                break;
            }
            // After a reset the footer is hidden again until the next onDrawCompleted.
            case R.id.btnReset: {
                if (eraserView != null) {
                    eraserView.reset();
                    m_view.findViewById(R.id.footer).setVisibility(View.INVISIBLE);
                }
                break;
            }
            case R.id.button_apply_action: {
                if (eraserView == null) return;
                // Without a selection, apply acts like cancel and closes with confirm false.
                if (eraserView.hasSelection()) {
                    Bitmap bmp = eraserView.getResultBitmap();
                    if (m_listener != null) {
                        m_listener.onBitmapApplied(bmp);
                    }
                } else {
                    if (m_listener != null) {
                        m_listener.onClosed(false);
                    }
                }
                break;
            }
            case R.id.button_cancel_action:
                if (m_listener != null) {
                    m_listener.onClosed(false);
                }
                break;
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        m_view = inflater.inflate(R.layout.fragment_motion, container, false);
        m_applyButton = m_view.findViewById(R.id.button_apply_action);
        m_view.findViewById(R.id.button_cancel_action).setOnClickListener(this);
        m_view.findViewById(R.id.btnReset).setOnClickListener(this);
        m_view.findViewById(R.id.btnEraser).setOnClickListener(this);
        this.container = m_view.findViewById(R.id.linear);
        FrameLayout header = m_view.findViewById(R.id.apply_header);
        footer = m_view.findViewById(R.id.footer);
        seekBar = m_view.findViewById(R.id.seekBar);
        tvCount = m_view.findViewById(R.id.tvCount);
        seekBar.setOnSeekBarChangeListener(seekListener);
        m_applyButton.setOnClickListener(this);

        Toast.makeText(hostActivity, getResources().getString(R.string.toast_draw),
                Toast.LENGTH_LONG).show();
        int w = hostActivity.getWindowManager().getDefaultDisplay().getWidth();
        int h = hostActivity.getWindowManager().getDefaultDisplay().getHeight();
        int headerHeight = (int) getResources().getDimension(R.dimen.header_height);
        // Leaves room for the header and footer bars, each header_height tall: h 1920 with
        // headerHeight 160 gives newH 1600.
        int newH = h - headerHeight * 2;
        bitmap = BitmapScaler.scaleToFit(bitmap, w, newH);
        // Centres the scaled bitmap in the w by newH area: with w 1080, newH 1600 and a 1080 by
        // 1200 bitmap, paddingTop is 200 and paddingLeft is 0.
        int paddingTop = (newH - bitmap.getHeight()) / 2 ;
        int paddingLeft = (w - bitmap.getWidth()) / 2;

        // Passing this as the EraseListener is what routes onDrawCompleted back to this fragment.
        eraserView = new EraserView(getContext(), bitmap, this);

        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // headerHeight is added top and bottom so the eraser view sits between the header and
        // footer bars.
        params.setMargins(paddingLeft, paddingTop +  headerHeight, paddingLeft, paddingTop + headerHeight);

        this.container.addView(eraserView, params);

        // Raises the header above the eraser view, which was added to the layout after it.
        header.bringToFront();
        footer.setVisibility(View.INVISIBLE);

        // eraserView already exists here, so if this call fires seekListener, the count can be
        // forwarded without a null failure.
        seekBar.setProgress(5);
        tvCount.setText("5");

        return m_view;
    }



    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // A progress of 0 or 1 is clamped to 1, so the image count never drops below one: 0
            // gives 1, and 7 gives 7.
            if (progress <= 1) {
                tvCount.setText(String.valueOf(1));
                eraserView.setImageCount(1);
            }
            else {
                tvCount.setText(String.valueOf(progress));
                eraserView.setImageCount(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onActivityResult checks eraserView for null, so a CutActivity result that arrives after
        // this point is ignored.
        m_listener = null;
        eraserView = null;
        m_view = null;
    }

    /**
     * onBitmapApplied gets the eraser view's result bitmap; onClosed(true) comes only from
     * confirmEdit.
     */
    public interface ActionListener {
        void onBitmapApplied(Bitmap bmp);
        void onClosed(boolean confirm);
    }
}
