/*
 * Drives a screen of stage grids whose widgets a cursor moves over, plus four shared message boxes
 * drawn on top. init must run before update or paintOverlays, because those use the static boxes
 * that it creates. stages is filled outside this class. Each update either times out the fade
 * overlay or moves the cursor inside the current stage, crossing to a neighbouring stage when a
 * vertical grid move fails. The boxes, fade state and currentCell are static, so every instance
 * shares them.
 */
package game.ui;

import app.dialog.MessageBox;
import app.dialog.PageGrid;
import app.dialog.UiDataLoader;
import app.dialog.Widget;
import app.dialog.WindowManager;
import app.graphics.anim.Animation;
import game.GameCanvas;
import game.assets.Assets;
import game.input.KeyInput;

import javax.microedition.lcdui.Graphics;

public class LevelMap {
	public PageGrid stages[];
	/**
	 * Counts update calls while the fade overlay is visible and goes back to 0 whenever the
	 * overlay closes.
	 */
	public static int fadeCounter = 0;
	public static int fadeLimit = 15;
	public static MessageBox titleBar;
	public static MessageBox dialogBox;
	public static MessageBox hintBox;
	public static MessageBox fadeOverlay;
	/**
	 * Counts update calls made while neither the dialog nor the hint is visible; hideTitle resets
	 * it.
	 */
	public int tick;
	public static Widget currentCell;
	public int stageIndex;

	/**
	 * Destroys every widget in each stage's sidebar, cells and visibleCells and nulls the arrays,
	 * ending with stages itself null, so stages must be filled again before update runs.
	 */
	public void releaseStages() {
		if (stages != null) {
			for (int i = 0; i < stages.length; i++) {
				if (stages[i] != null) {
					if (stages[i].sidebar != null) {
						for (int j = 0; j < stages[i].sidebar.length; j++) {
							if (stages[i].sidebar[j] != null) {
								stages[i].sidebar[j].destroy();
								stages[i].sidebar[j] = null;
							}
						}
						stages[i].sidebar = null;
					}
					if (stages[i].cells != null) {
						for (int j = 0; j < stages[i].cells.length; j++) {
							for (int k = 0; k < stages[i].cells[j].length; k++) {
								if (stages[i].cells[j][k] != null) {
									stages[i].cells[j][k].destroy();
									stages[i].cells[j][k] = null;
								}
							}
							stages[i].cells[j] = null;
						}
						stages[i].cells = null;
					}
					if (stages[i].visibleCells != null) {
						for (int j = 0; j < stages[i].visibleCells.length; j++) {
							if (stages[i].visibleCells[j] != null) {
								stages[i].visibleCells[j].destroy();
								stages[i].visibleCells[j] = null;
							}
						}
					}
					stages[i].visibleCells = null;

					if (stages[i].bounds != null) {
						for (int j = 0; j < stages[i].bounds.length; j++) {
							stages[i].bounds[j] = null;
						}
						stages[i].bounds = null;
					}
					stages[i].entries = null;

					if (stages[i].cursor != null) {
						stages[i].cursor.release();
					}
					stages[i] = null;
				}
			}
		}
		stages = null;
	}

	public void init() {
		// Points the shared animation frames at the UI sprite cache; leaving the screen from stage
		// 0 switches them back to Assets.frames.
		Animation.frames = UiDataLoader.spriteCache;
		tick = 0;
		stageIndex = 0;

		// Static boxes are built only on the first init and reused after that.
		if (titleBar == null) {
			titleBar = new MessageBox((byte) 0, 6);
		}
		if (dialogBox == null) {
			dialogBox = new MessageBox((byte) 1, 3);
		}
		if (fadeOverlay == null) {
			fadeOverlay = new MessageBox((byte) 2, 3);
		}
		if (hintBox == null) {
			hintBox = new MessageBox((byte) 1, 3);
		}
	}

	/**
	 * The stage's cells are indexed row first, so the stored row and column are read back as
	 * cells[row][column].
	 */
	public final void setCursor(int stage, int column, int row) {
		stages[stage].column = column;
		stages[stage].row = row;
		currentCell = stages[stage].cells[stages[stage].row][stages[stage].column];
		stageIndex = stage;
	}

	public static void hideHint() {
		hintBox.visible = false;
		WindowManager.releaseWindow(hintBox.handle);
	}

	public final void hideTitle() {
		tick = 0;
		titleBar.visible = false;
		WindowManager.releaseWindow(titleBar.handle);
	}

	public static void hideDialog() {
		dialogBox.visible = false;
		WindowManager.releaseWindow(dialogBox.handle);
	}

	public void paint(Graphics g) {
		for (int i = 0; stages != null && i < stages.length; i++) {
			if (stages[i] != null) {
				stages[i].paint(g);
			}
		}
	}

	public static void paintOverlays(Graphics g) {
		WindowManager.paintWindows(g);
		titleBar.paint(g);
		dialogBox.paint(g);
		fadeOverlay.paint(g);
		hintBox.paint(g);
	}

	public void update() {
		if (fadeOverlay.visible) {
			// The fade overlay swallows all input until a key closes it or it times out
			fadeCounter++;
			if (KeyInput.isPressed(20480)) {
				fadeOverlay.visible = false;
				fadeCounter = 0;
				WindowManager.releaseWindow(fadeOverlay.handle);
				return;
			}
			// With fadeLimit 15, the overlay closes on the 15th update after it appears, as the
			// counter counts up from 1 to 15.
			if (fadeCounter >= fadeLimit) {
				fadeOverlay.visible = false;
				fadeCounter = 0;
				WindowManager.releaseWindow(fadeOverlay.handle);
				return;
			}
		} else {
			if (!dialogBox.visible && !hintBox.visible) {
				tick++;
			}
			// A stage with no cells ignores all keys here, including the one that leaves the
			// screen.
			if (stages[stageIndex].cells == null) {
				return;
			}
			if (KeyInput.isPressed(1)) {
				hideTitle();
				// When moveUp fails, the cursor steps back one stage. Only that stage gets row and
				// column reset to 0; stages reached by skipping are checked at their stored
				// position. Example: from stage 2, if stage 1's cell at (0,0) is hidden and stage
				// 0's cell is visible, stageIndex ends at 0.
				if (!stages[stageIndex].moveUp()) {
					if (stageIndex == 0) {
						return;
					}
					// Step back to an earlier stage, skipping stages whose current cell is hidden
					stageIndex--;
					stages[stageIndex].row = 0;
					stages[stageIndex].column = 0;
					Widget cell;
					boolean visible;
					do {
						cell = stages[stageIndex].cells[stages[stageIndex].row][stages[stageIndex].column];
						visible = cell.visible;
						if (!visible) {
							stageIndex--;
						}
					} while (!visible && stageIndex >= 0);
					// Clamps the index when every earlier stage's cell was hidden.
					if (stageIndex < 0) {
						stageIndex = 0;
					}
				}
				refreshCell();
			}
			if (KeyInput.isPressed(2)) {
				hideTitle();
				if (!stages[stageIndex].moveDown()) {
					// The cursor only moves forward if a next stage exists and that stage has
					// cyclic set.
					if ((stageIndex + 1) >= stages.length || !stages[stageIndex + 1].cyclic) {
						return;
					}
					// Step forward to a later stage, skipping stages whose current cell is hidden
					stageIndex++;
					stages[stageIndex].column = 0;
					stages[stageIndex].row = 0;
					Widget cell;
					boolean visible;
					do {
						cell = stages[stageIndex].cells[stages[stageIndex].row][stages[stageIndex].column];
						visible = cell.visible;
						if (!visible) {
							stageIndex++;
						}
					} while (!visible && stageIndex < stages.length);
					// Clamps the index to the last stage when no later visible cell was found.
					if (stageIndex >= stages.length) {
						stageIndex = stages.length - 1;
					}
				}
				refreshCell();
			}
			if (KeyInput.isPressed(4)) {
				hideTitle();
				stages[stageIndex].moveLeft();
				refreshCell();
			}
			if (KeyInput.isPressed(8)) {
				hideTitle();
				stages[stageIndex].moveRight();
				refreshCell();
			}
			if (KeyInput.isPressed(8192)) {
				// From stage 0 this key leaves the screen. Otherwise it steps back one stage and
				// points at cell (0,0) without changing that stage's row or column.
				if (stageIndex == 0) {
					Animation.frames = Assets.frames;
					hideTitle();
					GameCanvas.setScreen(4);
					return;
				}
				hideTitle();
				stageIndex--;
				currentCell = stages[stageIndex].cells[0][0];
			}
		}
	}

	/**
	 * Re-reads currentCell from the current stage's row and column after a move.
	 */
	final void refreshCell() {
		currentCell = stages[stageIndex].cells[stages[stageIndex].row][stages[stageIndex].column];
	}
}
