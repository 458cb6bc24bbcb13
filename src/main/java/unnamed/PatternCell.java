package unnamed;

/**
 * One cell of the 3x3 pattern grid, by row and column (each 0 to 2).
 */
public class PatternCell {
	public int row;
	public int column;

	private PatternCell(int row, int column) {
		this.row = row;
		this.column = column;
	}

	/**
	 * No range check: rows and columns outside 0 to 2 are kept as given.
	 */
	public static PatternCell of(int row, int column) {
		return new PatternCell(row, column);
	}

	public static int getRow(PatternCell cell) {
		return cell.row;
	}

	public static int getColumn(PatternCell cell) {
		return cell.column;
	}
}
