package unnamed;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridenex.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Autocomplete text view with history.
 * Saves entries to a history file and shows them in the drop-down list.
 */
public class HistoryAutoCompleteLayout extends LinearLayout {
	/**
	 * Package-visible so HistoryAutoCompleteTextView and DropDownClickListener can reach the
	 * context, input and drop-down state.
	 */
	Context context;
	private ImageButton dropDownButton;
	AutoCompleteTextView textInput;
	//default variables
	private String historyPath = "";
	private File historyFile = null;
	/**
	 * Newest entries first; both loading and adding insert at index 0.
	 */
	private List history = new ArrayList();
	boolean dropDownShown = false;
	private String hint;
	
	public HistoryAutoCompleteLayout(Context context, String path) {
		this(context, path, null);
	}
	
	public HistoryAutoCompleteLayout(Context context, String path, String hint) {
		super(context);
		this.context = context;
		this.hint = hint;
		// Views must exist before the history adapter is attached below, and hint is set before
		// setupViews reads it.
		setupViews(context);
		//set history path
		this.historyPath = path;
		//load history
		loadHistory();
		LinearLayout.LayoutParams thisParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		thisParams.gravity = Gravity.FILL_HORIZONTAL;
		//adds the list of address to the autocomplete drop-down, as an array Adapter
		this.setLayoutParams(thisParams);
		// The adapter wraps the same history list, so later addEntry inserts show up in
		// suggestions.
		setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_dropdown_item_1line, history));
	}
	
	private void setupViews(Context context) {
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		//setup edittext
		textInput = new HistoryAutoCompleteTextView(this, context);
		if (hint != null) {
			textInput.setHint(hint);
		}
		textInput.setSingleLine();
		textInput.setInputType(InputType.TYPE_CLASS_TEXT |
								InputType.TYPE_TEXT_FLAG_CAP_SENTENCES |
								InputType.TYPE_TEXT_FLAG_AUTO_CORRECT |
								InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
		LinearLayout.LayoutParams textInputParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		textInputParams.gravity = Gravity.CENTER;
		this.addView(textInput, textInputParams);
		
		//setup drop-down button
		dropDownButton = new ImageButton(context);
		dropDownButton.setImageResource(android.R.drawable.arrow_down_float);
		dropDownButton.setBackgroundResource(R.drawable.btn_default_vega);
		dropDownButton.setOnClickListener(new DropDownClickListener(this));
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// This sets gravity on the text input's params again, not on buttonParams.
		textInputParams.gravity = Gravity.CENTER;
		this.addView(dropDownButton, buttonParams);
	}

	/**Add entry to history and save it to file.*/
	public void addEntry(String URL) {
		if(!history.contains(URL)) {
			saveEntry(URL); //Save address in file
	        history.add(0, URL);
		}
    }
	
	/** send the history as a List */
	public List getHistory() {
		return history;
	}

	/**Load history strings from the history file*/
	private void loadHistory() {
		historyFile = new File(historyPath);
		FileReader fr;
		String tempAddressString;
		if(historyFile.exists()) { // Check that file exist
			try {
				fr = new FileReader(historyFile);
		    	BufferedReader brd = new BufferedReader(fr);
		    	while((tempAddressString = brd.readLine()) != null) {
		    		if (StringUtils.isBlank(tempAddressString)) {
		    			// Ends the loop rather than skipping the blank line.
		    			break;
		    		}
		    		history.add(0, tempAddressString);
		    	}
		    	brd.close();
			}catch (IOException e) {
				ExceptionReporter.handleException(e);
		    }			
		}
	}

	/**Save history string into the history file*/
	private void saveEntry(String url) {
    	try {
    		if(historyFile != null) {
    			//create file for writing, if it does not exist
    			if(!historyFile.exists())
    				historyFile.createNewFile();
	    		BufferedWriter buf = new BufferedWriter(new FileWriter(historyFile, true));
	    		IoUtils.writeLine(url, buf);
	    		//flush buffer and close file
	    		buf.flush();
	    		buf.close();
    		}
    	} catch (IOException e) {
    		ExceptionReporter.handleException(e);
    	}
	}
	
	/**Return inputText from {@link AutoCompleteTextView} */
	public String getInputText() {
		return textInput.getText().toString();
	}

	public TextView getTextView() {
		return textInput;
	}

	/**Set default text to input address field*/
	public void setText(String text) {
		textInput.setText(text);
	}
	
	/**Set adapter for {@link AutoCompleteTextView}*/
	public void setAdapter(ArrayAdapter adapter) {
		this.textInput.setAdapter(adapter);
	}
}
