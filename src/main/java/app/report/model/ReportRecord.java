/*
 * Plain data holder for one report entry: title, profile name, details text, row and column
 * position, level and score, all set by the constructor and publicly mutable.
 */
package app.report.model;

public class ReportRecord {
	
	public String title;
	
	public String profileName;
	
	public String details;
	
	public int rowIndex;
	
	public int columnIndex;
	
	public int level;
	
	public float score;
	
	public ReportRecord(String title, String profileName, String details, int rowIndex, int columnIndex,
			int level, float score) {
		this.title = title;
		this.profileName = profileName;
		this.details = details;
		this.rowIndex = rowIndex;
		this.columnIndex = columnIndex;
		this.level = level;
		this.score = score;
	}
	
	
}
