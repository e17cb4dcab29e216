/*
 * Shows a bottom popup keypad that edits a FinanceKeyBoardEditText in place of the system
 * keyboard. It has ten digit keys, an optional X key and a delete key. setEditText must be called
 * before refreshKeys or any key press, because both read the edit text. refreshKeys writes a digit
 * into each button's label and tag, and a click later inserts that tag at the edit text's
 * selection from a posted Handler task. Holding delete runs a self-rescheduling Handler that
 * removes one character every 200 ms until the finger lifts or slides off, or the text empties.
 */
package com.sylara.finance.widget.password;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.baidu.finance.R;
import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@Instrumented
public class PasswordKeyPopup extends PopupWindow implements View.OnClickListener {

    /**
     * Digit keys whose labels and tags come from refreshKeys, so button0 need not show 0.
     */
    private Button button0;
    private Button button1;
    private Button button2;
    private Button button3;
    private Button button4;
    private Button button5;
    private Button button6;
    private Button button7;
    private Button button8;
    private Button button9;
    /**
     * Gets the label and tag "X" only when the edit text allows it; otherwise it is disabled and
     * blank.
     */
    private Button buttonX;

    private ImageButton deleteButton;

    private View contentView;
    private FinanceKeyBoardEditText inputEdit;
    private FinanceKeyboardScrollView scrollView;
    private Context context;
    /**
     * Created lazily on the first touch of the delete key and reused for every later press.
     */
    private DeleteRepeatHandler deleteHandler;

    public PasswordKeyPopup(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public  void setEditText(FinanceKeyBoardEditText inputEdit){
        this.inputEdit = inputEdit;
    }

    public void setScrollView(FinanceKeyboardScrollView scrollView){
        this.scrollView = scrollView;
    }

    /**
     * Inflates the keypad and makes the popup full width and as tall as its content. Digit and X
     * keys report to onClick, while the delete key is driven by touch events so that holding it
     * repeats.
     */
    private void initView(){
        //get view
        contentView = LayoutInflater.from(context).inflate(R.layout.common_safekeyboard_popup, null);
        setContentView(contentView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //transparent
        setBackgroundDrawable(new BitmapDrawable());

        button0 = (Button) contentView.findViewById(R.id.btn0);
        button1 = (Button) contentView.findViewById(R.id.btn1);
        button2 = (Button) contentView.findViewById(R.id.btn2);
        button3 = (Button) contentView.findViewById(R.id.btn3);
        button4 = (Button) contentView.findViewById(R.id.btn4);
        button5 = (Button) contentView.findViewById(R.id.btn5);
        button6 = (Button) contentView.findViewById(R.id.btn6);
        button7 = (Button) contentView.findViewById(R.id.btn7);
        button8 = (Button) contentView.findViewById(R.id.btn8);
        button9 = (Button) contentView.findViewById(R.id.btn9);
        buttonX = (Button) contentView.findViewById(R.id.btn_x);

        deleteButton = (ImageButton) contentView.findViewById(R.id.btn_del);
        button0.setOnClickListener(this);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);
        button6.setOnClickListener(this);
        button7.setOnClickListener(this);
        button8.setOnClickListener(this);
        button9.setOnClickListener(this);
        buttonX.setOnClickListener(this);

        deleteButton.setOnFocusChangeListener((view, b) -> {
            PasswordKeyPopup.this.handleFocusChange(view,b);

        });
        // Returning false leaves the event unconsumed, so the button still tracks its pressed
        // state, which handleTouch checks on ACTION_MOVE.
        deleteButton.setOnTouchListener((view, event) -> {
            //如果删除按钮长按，则延迟一定时间连续删除
            handleTouch(view, event);
            return false;
        });


    }

    private static void handleFocusChange(View view, boolean hasFocused) {
    }

    /**
     * DOWN starts repeated deletion and UP or CANCEL stops it. A MOVE after the button stops being
     * pressed also stops it, so sliding off ends the deletion.
     */
    private boolean handleTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startRepeatDelete();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            stopRepeatDelete();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (!deleteButton.isPressed()) {
                stopRepeatDelete();
            }
        }
        return false;
    }

    private void stopRepeatDelete() {
        if (deleteHandler == null) {
            deleteHandler = new DeleteRepeatHandler();
        }
        // Passing null clears every pending message, which cancels the next scheduled delete.
        deleteHandler.removeCallbacksAndMessages(null);
    }

    private void startRepeatDelete() {
        if (deleteHandler == null) {
            deleteHandler = new DeleteRepeatHandler();
        }
        // Message 1 is handled without delay, so the first character goes on press and the 200 ms
        // repeat follows.
        deleteHandler.sendEmptyMessage(1);
    }

    /**
     * Each message deletes once with the same selection rules as deleteAtCursor, then replaces any
     * queued message with one due in 200 ms. An empty text or a negative selection start ends the
     * loop, because nothing is rescheduled.
     */
    class DeleteRepeatHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!TextUtils.isEmpty(inputEdit.getText())) {
                int start = inputEdit.getSelectionStart();
                int end = inputEdit.getSelectionEnd();
                Editable editable = inputEdit.getText();

                if (start >= 0){
                    if (start < end){
                        editable.replace(start,end,"",0,0);
                    }else if (start == end){
                        if (start > 0){
                            editable.replace(start - 1,start,"",0,0);
                        }
                    }else {
                        editable.replace(end,start,"",0,0);
                    }

                    removeCallbacksAndMessages(null);
                    sendEmptyMessageDelayed(1, 200);
                }
            } else {
                this.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * With useRandKey false, button0 to button9 get 0 to 9. With it true, each call gives a new
     * order, and the controller calls this before every show.
     */
    public void refreshKeys(boolean useRandKey) {
        int[] keys = shuffleDigits(useRandKey);
        button0.setText(String.valueOf(keys[0]));
        // insertKeyValue types the tag, not the label, so the two must stay in step.
        button0.setTag(keys[0]);
        button1.setText(String.valueOf(keys[1]));
        button1.setTag(keys[1]);
        button2.setText(String.valueOf(keys[2]));
        button2.setTag(keys[2]);
        button3.setText(String.valueOf(keys[3]));
        button3.setTag(keys[3]);
        button4.setText(String.valueOf(keys[4]));
        button4.setTag(keys[4]);
        button5.setText(String.valueOf(keys[5]));
        button5.setTag(keys[5]);
        button6.setText(String.valueOf(keys[6]));
        button6.setTag(keys[6]);
        button7.setText(String.valueOf(keys[7]));
        button7.setTag(keys[7]);
        button8.setText(String.valueOf(keys[8]));
        button8.setTag(keys[8]);
        button9.setText(String.valueOf(keys[9]));
        button9.setTag(keys[9]);

        if (!inputEdit.getUseKeyX()) {
            buttonX.setEnabled(false);
            buttonX.setText("");
        } else {
            buttonX.setEnabled(true);
            buttonX.setText("X");
            buttonX.setTag("X");
        }
    }

    /**
     * Draws without replacement so every digit appears exactly once. For j from 10 down to 1, a
     * random index below j picks a remaining digit, puts it in slot 10 - j and removes it from the
     * list. Example: a first draw of index 3 puts 3 in slot 0 and leaves 0,1,2,4,...,9.
     */
    private int[] shuffleDigits(boolean useRandKey){
        List<Integer> keys = new ArrayList<>();
        for (int i = 0;i < 10;i ++){
            keys.add(i);
        }
        int[] keys2 = new int[10];
        if (useRandKey){
            Random random = new Random();
            for (int j = 10;j > 0;j --){
                int index = random.nextInt(j);
                int k = keys.get(index);
                keys2[10 - j] = k;
                // remove(int) drops by position, not by value, which is why index rather than k is
                // passed.
                keys.remove(index);
            }
        }else {
            for (int m = 0;m < 10;m ++){
                keys2[m] = keys.get(m);
            }
        }
        return keys2;
    }

    public int getContentHeight(){
        return contentView.getHeight();
    }

    @Override
    public void onClick(View view) {
        XrayTraceInstrument.enterViewOnClick(this, view);
        if (view.getId() == R.id.btn_del){
            if (!TextUtils.isEmpty(inputEdit.getText())) {
                // Posting defers the text change to a later turn of the main loop instead of
                // editing inside the click callback.
                new Handler().post(() -> deleteAtCursor());
            }
        }else {
            new Handler().post(() -> insertKeyValue(view));
        }
        XrayTraceInstrument.exitViewOnClick();
    }


    /**
     * A forward range is removed, and a reversed range (start > end) removes end..start. A caret
     * deletes the character before it, so "1234" with the caret at 3 becomes "124"; a caret at 0
     * changes nothing. A negative start, meaning no selection, also changes nothing.
     */
    private void deleteAtCursor(){
        int start = inputEdit.getSelectionStart();
        int end = inputEdit.getSelectionEnd();
        Editable editable = inputEdit.getText();

        if (start >= 0){
            if (start < end){
                editable.replace(start,end,"",0,0);
            }else if (start == end){
                if (start > 0){
                    editable.replace(start - 1,start,"",0,0);
                }
            }else {
                editable.replace(end,start,"",0,0);
            }
        }
    }



    /**
     * Puts the clicked key's tag over a forward or reversed selection, or at the caret; tag 7 at
     * caret 2 in "1234" gives "12734". Only the reversed case moves the cursor explicitly, to just
     * after the inserted text.
     */
    private void insertKeyValue(View view){
        int start = inputEdit.getSelectionStart();//光标起始位置
        int end = inputEdit.getSelectionEnd();//光标终点位置
        Editable editable = inputEdit.getText();

        if (start >= 0){
            if (start < end){
                editable.replace(start,end,view.getTag().toString(),0,view.getTag().toString().length());
            }else if (start == end){
                editable.replace(start,start,view.getTag().toString(),0,view.getTag().toString().length());
            }else {
                editable.replace(end,start,view.getTag().toString(),0,view.getTag().toString().length());

                //把光标移到插入内容之后
                int pos = end;
                Selection.setSelection(inputEdit.getEditableText(),
                        pos + view.getTag().toString().length());
            }
        }
    }

    @Override
    public void update() {
        super.update();
    }

}
