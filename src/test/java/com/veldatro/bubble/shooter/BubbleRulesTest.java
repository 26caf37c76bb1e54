package com.veldatro.bubble.shooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import game.engine.Screen;
import game.engine.SurfaceViewHandler;

import org.junit.Before;
import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

/**
 * The board rules on a 10 x 10 grid of 30-pixel cells: aiming, bouncing, where a shot sticks, and
 * the hexagonal neighbours in matching and in hanging.
 */
public class BubbleRulesTest {

	@Before
	public void board() {
		Screen.size = 320; // launch speed 20
		SurfaceViewHandler.screenWidth = 330;
		BubbleBoard.cellSize = 30;
		BubbleBoard.rowSpacing = 60 - Math.sqrt(3 * 900);
		BubbleBoard.grid = new Bubble[10][10];
		BubbleBoard.cluster.clear();
		BubbleBoard.visited.clear();
		BubbleBoard.floatingBubbles.clear();
	}

	/** A grid bubble, made as LevelLoader makes them. */
	static Bubble place(int row, int column, int color) {
		Bubble bubble = new Bubble(column * BubbleBoard.cellSize, row * BubbleBoard.cellSize, color);
		BubbleBoard.grid[row][column] = bubble;
		return bubble;
	}

	/** A shot from (x, y) toward (targetX, targetY), flown until it sticks. */
	static Bubble fly(int x, int y, int targetX, int targetY, int color) {
		Bubble bubble = new Bubble(x, y, color);
		bubble.sprite.width = 30;
		BubbleBoard.anchor = new Point(x, y);
		bubble.aimAt(targetX, targetY);
		for (int i = 0; i < 100; i++)
			if (bubble.move())
				return bubble;
		throw new AssertionError("the shot never stuck");
	}

	@Test
	public void aimSetsAngleAndVelocityUpward() {
		Bubble bubble = new Bubble(0, 0, 0);
		BubbleBoard.anchor = new Point(100, 300);
		bubble.aimAt(90, 290);
		assertEquals(135, bubble.angle, 1e-9);
		assertEquals(-20 * Math.sqrt(0.5), bubble.dx, 1e-9);
		assertEquals(-20 * Math.sqrt(0.5), bubble.dy, 1e-9);
		bubble.aimAt(100, 200);
		assertEquals(90, bubble.angle, 1e-9);
		assertEquals(0, bubble.dx, 1e-9);
		assertEquals(-20, bubble.dy, 1e-9);
	}

	@Test
	public void shotBouncesOffBothSideWalls() {
		Bubble bubble = new Bubble(-16, 200, 0);
		bubble.sprite.width = 30;
		BubbleBoard.anchor = new Point(0, 200);
		bubble.aimAt(-10, 190);
		assertFalse(bubble.move());
		assertTrue(bubble.dx > 0);
		bubble.sprite.setPosition(290, 200);
		assertFalse(bubble.move());
		assertTrue(bubble.dx < 0);
	}

	@Test
	public void flatShotPastTheLeftEdgeStillFlies() {
		// A 1080-pixel screen: cells of 98, launch speed 67. A nearly flat shot to the left ends a
		// step past the edge before it turns, so the probe one step on lies wholly left of zero.
		Screen.size = 1080;
		SurfaceViewHandler.screenWidth = 1080;
		BubbleBoard.cellSize = 98;
		BubbleBoard.rowSpacing = 196 - Math.sqrt(3 * 98 * 98);
		Bubble bubble = new Bubble(152, 600, 0);
		bubble.sprite.width = 98;
		BubbleBoard.anchor = new Point(0, 600);
		bubble.aimAt(-1000, 590);
		for (int i = 0; i < 5; i++)
			assertFalse(bubble.move());
		assertTrue(bubble.dx > 0);
	}

	@Test
	public void shotSticksToTheCeilingWhereNothingIsNear() {
		assertSame(fly(95, 250, 95, 0, 0), BubbleBoard.grid[0][3]);
		// A wild bubble at the ceiling takes one of the four colours.
		Bubble wild = fly(185, 250, 185, 0, 4);
		assertSame(wild, BubbleBoard.grid[0][6]);
		assertTrue(wild.colorIndex < 4);
	}

	@Test
	public void shotSticksBelowOrBesideTheBubbleItHits() {
		place(0, 3, 1);
		assertSame(fly(90, 250, 90, 0, 0), BubbleBoard.grid[1][3]);
		place(2, 6, 2);
		// Flying right along row 2, it stops on the left of the bubble there; a wild shot takes
		// the colour of the bubble it hits.
		int rowY = (int) (2 * 30 - 2 * BubbleBoard.rowSpacing);
		Bubble side = fly(0, rowY, 100, rowY, 4);
		assertSame(side, BubbleBoard.grid[2][5]);
		assertEquals(2, side.colorIndex);
	}

	@Test
	public void takenCellMovesRightThenUp() {
		place(2, 3, 0);
		Bubble bubble = new Bubble(90, 60, 1);
		bubble.adjustPosition();
		assertEquals(2, bubble.row);
		assertEquals(4, bubble.column);
		place(2, 4, 0);
		bubble = new Bubble(90, 60, 1);
		bubble.adjustPosition();
		assertEquals(1, bubble.row);
		assertEquals(3, bubble.column);
	}

	static Set<Bubble> popFrom(Bubble start) {
		start.popCluster();
		return new HashSet<Bubble>(BubbleBoard.cluster);
	}

	@Test
	public void matchingFollowsTheNeighboursOfEvenAndOddRows() {
		// Even row 2, column 3 touches (1,2) and (3,2) on its left diagonals, not (1,4).
		Bubble even = place(2, 3, 0);
		Bubble upLeft = place(1, 2, 0);
		Bubble downLeft = place(3, 2, 0);
		place(1, 4, 0);
		assertEquals(Set.of(even, upLeft, downLeft), popFrom(even));
		// Odd row 5, column 3 touches (4,4) and (6,4) on its right diagonals, not (4,2); the wild
		// bubble matches any colour.
		BubbleBoard.cluster.clear();
		Bubble odd = place(5, 3, 1);
		Bubble upRight = place(4, 4, 4);
		Bubble downRight = place(6, 4, 1);
		place(4, 2, 1);
		assertEquals(Set.of(odd, upRight, downRight), popFrom(odd));
	}

	@Test
	public void bubblesNotHangingFromTheTopRowFloat() {
		place(0, 4, 0);
		place(1, 3, 1); // odd row: hangs from (0,4)
		place(2, 2, 2); // even row: hangs from (1,2) or (1,1), neither there
		place(2, 4, 2); // even row: hangs from (1,3)
		Bubble loose = place(1, 5, 3); // odd row: (0,5) and (0,6) are empty
		Bubble.dropFloating();
		assertEquals(Set.of(BubbleBoard.grid[2][2], loose), new HashSet<Bubble>(BubbleBoard.floatingBubbles));
	}
}
