package com.bratetec.bratetec;

/**
 * Works as DateSheetActivity does, but opens the chosen examination's model paper.
 */
public class PastPaperActivity extends DateSheetActivity {

	@Override
	protected String folderUrl() {
		return "http://www.results-portal.example/download/model_papers/";
	}
}
