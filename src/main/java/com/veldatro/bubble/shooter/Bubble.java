/*
 * Models one bubble of a shooter board: its sprite, grid cell, colour and flight velocity. aimAt
 * sets speed and direction from BubbleBoard.anchor toward a point, and move is then called each
 * tick, bouncing off the side walls until snapToGrid finds an occupied or ceiling cell and writes
 * the bubble into BubbleBoard.grid. popCluster gathers same-colour attached neighbours through the
 * shared BubbleBoard.visited worklist into BubbleBoard.cluster. dropFloating collects every grid
 * bubble not reachable from row 0. update plays the pop animation and returns the bubble to
 * spareBubbles for reuse through reset.
 */
package com.veldatro.bubble.shooter;

import android.graphics.Bitmap;

import game.engine.Screen;
import game.engine.Sprite;
import game.engine.SurfaceViewHandler;

import java.util.Random;

/**
 * Class depicting a single bubble.
 */
public class Bubble {
	/**
	 * Square sprite of defaultSize on both sides, drawn from the shared ball bitmap.
	 */
	Sprite sprite=new Sprite(image,BubbleBoard.defaultSize, BubbleBoard.defaultSize);
	/**
	 * Per-tick displacement in pixels, and the shot angle in degrees, which computeVelocity keeps
	 * in the range 0 to 180.
	 */
	double dx, dy, angle;
	/**
	 * A speed of 0 means the bubble is not in flight, so move does nothing. A colorIndex equal to
	 * BubbleBoard.maxColors acts as a wildcard colour.
	 */
	int column, row, speed, colorIndex;
	/**
	 * attached is cleared once a bubble is taken into a pop cluster. visited marks reachability
	 * during dropFloating and is reset before that method returns.
	 */
	boolean attached, visited;
	int ticks;
	/**
	 * Per-tick shot speed; for example, a Screen.size of 800 gives 50 pixels per tick.
	 */
	int speedScale=0;
	final static Bitmap image=BubbleBoard.ballBitmap;
	public Bubble(int xPosition, int yPosition, int colorIndex) {
		speedScale=Screen.size/16;
		reset(xPosition, yPosition, colorIndex);
	}
	/**
	 * Reinitialises a new or recycled bubble and returns it so calls can be chained. The cell is
	 * found by rounding the position: with cellSize 64 and x 100, (100+32)/64 gives column 2.
	 */
	public Bubble reset(int xPosition, int yPosition, int colorIndex){
		sprite.setPosition(xPosition,yPosition);
		column=(int) ((sprite.x + BubbleBoard.cellSize/2)/BubbleBoard.cellSize);
		row=(int) ((sprite.y + BubbleBoard.cellSize/2)/BubbleBoard.cellSize);
		attached=true;
		this.colorIndex=colorIndex;
		sprite.setAnimation(colorIndex);
		ticks=0;
		visited=false;
		sprite.setFrame(0);
		return this;
	}
	public void update() {
		ticks++;
		// Frame 3 ends the pop animation, so the sprite leaves the wall layer and the bubble moves
		// from the popped list to the spare list.
		if(sprite.frame==3){
			BubbleBoard.wallLayer.removeSprite(sprite);
			BubbleBoard.poppedBubbles.remove(this);
			BubbleBoard.spareBubbles.add(this);
		}
		// The animation advances one frame every fifth tick.
		if(ticks%5==0){
			sprite.nextFrame();
		}
	}
	/**
	 * atan returns -90 to 90 degrees, and adding 180 to negative values maps the shot into the
	 * upper half-plane. For example, deltaX -10 and deltaY 10 gives -45, then 135, so dx is
	 * negative. dy is negated because screen y grows downward. When deltaX is 0 and deltaY is
	 * non-zero, the division gives an infinity and the angle becomes 90.
	 */
	private void computeVelocity(double deltaX, double deltaY){
		angle=Math.toDegrees(Math.atan(deltaY/deltaX));
		if(angle<0){
			angle+=180;
		}
		dx=speed*Math.cos(Math.toRadians(angle));
		dy=speed*Math.sin(Math.toRadians(angle))*-1;
	}
	/**
	 * deltaY is anchor.y minus y, so a point above the anchor is positive.
	 */
	public void aimAt(int x,int y) {
		speed=speedScale;
		computeVelocity(x-BubbleBoard.anchor.x,BubbleBoard.anchor.y-y);
	}
	/**
	 * Probes the four corners of the bubble's next position, each inset by 15% of a cell, and
	 * returns false only when all four are free and the ceiling is not yet reached. Rows account
	 * for rowSpacing: with cellSize 64, rowSpacing 8 and a position of 128, (128+2*8)/64 gives
	 * 2.25, which is row 2.
	 */
	private boolean snapToGrid(){
		boolean  completed=false; //we will set this to true when we find a place for this bubble.
		double topScreenPosition=sprite.y+dy+0.15f*BubbleBoard.cellSize;
		double topRow=(topScreenPosition + (topScreenPosition/BubbleBoard.cellSize)*BubbleBoard.rowSpacing)/BubbleBoard.cellSize;
		double bottomScreenPosition=sprite.y+dy+BubbleBoard.cellSize-0.15f*BubbleBoard.cellSize;
		double bottomRow=(bottomScreenPosition + (bottomScreenPosition/BubbleBoard.cellSize)*BubbleBoard.rowSpacing)/BubbleBoard.cellSize;
		int r1=(int)topRow; //Round to the previous integral row.
		int r2=(int) bottomRow; //Row of the bottom edge.
		double leftEdgePosition=(sprite.x+dx+0.15f*BubbleBoard.cellSize);
		double leftColumn=leftEdgePosition/BubbleBoard.cellSize;
		double rightEdgePosition=(sprite.x+dx+BubbleBoard.cellSize-0.15f*BubbleBoard.cellSize);
		double rightColumn=rightEdgePosition/BubbleBoard.cellSize;
		int c1=(int) leftColumn;
		int c2=(int) rightColumn;
		// Columns are clamped at both ends; rows are clamped only against the grid length.
		if(c1>=BubbleBoard.grid[0].length) c1=BubbleBoard.grid[0].length-1;
		if(c2>=BubbleBoard.grid[0].length) c2=BubbleBoard.grid[0].length-1;
		if(c1<0) c1=0;
		if(c2<0) c2=0;
		if(r1>=BubbleBoard.grid.length) r1=BubbleBoard.grid.length-1;
		if(r2>=BubbleBoard.grid.length) r2=BubbleBoard.grid.length-1;
		boolean topRight=BubbleBoard.grid[r1][c2]!=null; //Is top-right position in grid occupied?
		boolean topLeft=BubbleBoard.grid[r1][c1]!=null; //Is top-left position in grid occupied?
		boolean botRight=BubbleBoard.grid[r2][c2]!=null; //Is bottom-right position in grid occupied?
		boolean botLeft=BubbleBoard.grid[r2][c1]!=null; //Is bottom-left position in grid occupied?
		if(!(topRight||botRight||topLeft||botLeft)){
			//All of the cells around this bubble are free. So, attach to the ceiling or anchor a new cluster of bubbles.
			if(r2==0){
				//The ceiling is reached. So attach this bubble.
				row=(int) ((topRow + bottomRow)/2);
				// Both edges lie in row 0 here, so the midpoint row is 0.
				column=(int) ((leftColumn + rightColumn)/2);
				if(row<0) row=0;
				if(row>=BubbleBoard.grid.length) row=BubbleBoard.grid.length-1;
				if(column<0) column=0;
				if(column>=BubbleBoard.grid[0].length) column=BubbleBoard.grid[0].length-1;
				if(BubbleBoard.grid[row][column]!=null){
					adjustPosition();
				}
				BubbleBoard.grid[row][column]=this;
				// A wildcard that lands on the ceiling takes a random colour from 0 to 3.
				if(colorIndex==BubbleBoard.maxColors){
					Random rand=new Random();
					colorIndex=rand.nextInt(4);
					sprite.setAnimation(colorIndex);
				}
				// Row 0 has no half-cell offset. The bubble glides into place at half speed.
				sprite.moveTo(column*BubbleBoard.cellSize, row*BubbleBoard.cellSize,speed/2);
				completed=true;
			}
		} else {
			//Analyse the type of collision.
			if(colorIndex==BubbleBoard.maxColors){
				// A wildcard takes the colour of the first occupied probe, checked in the order
				// top-left, top-right, bottom-right, bottom-left.
				if(topLeft){
					colorIndex=BubbleBoard.grid[r1][c1].colorIndex;
				}else if(topRight){
					colorIndex=BubbleBoard.grid[r1][c2].colorIndex;
				} else if(botRight){
					colorIndex=BubbleBoard.grid[r2][c2].colorIndex;
				} else {
					colorIndex=BubbleBoard.grid[r2][c1].colorIndex;
				}
				sprite.setAnimation(colorIndex);
			}
			//Compute the line of collision.
			if(!(topRight||topLeft) || botLeft || botRight){
				if(!(topRight||topLeft) || botLeft || botRight){
					// A hit on both left probes or both right probes keeps the midpoint row. Every
					// other combination attaches one row below the top probe.
					if(topRight && botRight || topLeft && botLeft){
						//Bubble hits right-middle or left-middle.
						row=(int) ((topRow + bottomRow)/2);
					}else if(topLeft && botRight || topRight && botLeft){
						//Bubble hits top-middle or bot-middle. Attaches to the row just below.
						r1+=1;
						row=r1;
					}else{
						//Bubble hits bot-left or bot-right only. Attaches to the row just below.
						r1+=1;
						row=r1;
					}
				}else{
					row=r2-1;
				}
			}else{
				//Bubble hits top-left or top-right only. Attaches to the row just below.
				r1+=1;
				row=r1;
			}
			///Compute the column of collision.
			if(topLeft && botRight){
				//Bubble hits top-left or bottom-right.
				if(row%2==0){
					column=c1;
				}else{
					column=c1;
				}
			} else if(topRight&&botLeft){
				//Bubble hits top-right or bottom-left.
				if(row%2==0){
					column=c1+1;
				}else{
					column=c1+1;
				}
			}else if(!(topLeft || botLeft)&&(topRight||botRight)){
				//Bubble hits bot-right or top-right.
				if(row%2==0){
					column=c1+1;
				}else{
					column=c1;
				}
			}else{
				//Bubble hits on the left.
				if(row%2==0){
					column=c1+1;
				}else{
					column=c1;
				}
			}
			// A hit along a whole side overrides the earlier choice and places the bubble beside
			// the hit column.
			if(topLeft && botLeft){
				//Bubble hits left side.
				column=c1+1;
			}else if(topRight&&botRight){
				//Bubble hits right side.
				column=c1;
			}
			// When both edges fall in one column, that column wins over all earlier choices.
			if(c1==c2){ //Both edges fall into the same column.
				column=c1;
			}
			///Error handling. Sanitize the position.
			if(row<0)row=0;
			if(row>=BubbleBoard.grid.length)row=BubbleBoard.grid.length-1;
			if(column<0)column=0;
			if(column>=BubbleBoard.grid[0].length) column=BubbleBoard.grid[0].length-1;
			// If the chosen cell is already taken, adjustPosition tries a neighbouring free cell.
			if(BubbleBoard.grid[row][column]!=null){
				adjustPosition();
			}
			BubbleBoard.grid[row][column]=this;
			// Odd rows shift right by half a cell, and each row is pulled up by row*rowSpacing so
			// rows interlock. For example, row 3 and column 2 with cellSize 64 and rowSpacing 8
			// gives x 160 and y 168.
			if(row%2==1){
				sprite.moveTo(column*BubbleBoard.cellSize+BubbleBoard.cellSize/2,row*BubbleBoard.cellSize-row*BubbleBoard.rowSpacing,speed);
			}else{
				sprite.moveTo(column*BubbleBoard.cellSize, row*BubbleBoard.cellSize-row*BubbleBoard.rowSpacing,speed);
			}
			completed=true;
		}
		return completed;
	}
	/**
	 * Returns true on the tick the bubble snaps. The snap test uses the upcoming position before
	 * the sprite moves. dx is flipped once the sprite passes half a cell beyond either side edge.
	 */
	public boolean move(){
		boolean completed=false;
		if(speed>0){
			if(snapToGrid()){
				completed=true;
			} else {
					if(	sprite.x+BubbleBoard.cellSize/2<0 || (sprite.x+sprite.width+BubbleBoard.cellSize/2)>=SurfaceViewHandler.screenWidth){
						dx*=-1;
					}
				sprite.move(dx,dy);
			}
		}
		return completed;
	}
	/**
	 * Tries right, then up, then down, then left, and the first free cell wins. An upward move
	 * never lands in row 0 and a leftward move never lands in column 0. If no cell is free, row
	 * and column stay unchanged.
	 */
	public void adjustPosition(){
		if(column+1<BubbleBoard.grid[0].length && BubbleBoard.grid[row][column+1]==null){
			column=column+1;
		} else if(row-1>0 && BubbleBoard.grid[row-1][column]==null) {
			row=row-1;
		} else if(row+1<BubbleBoard.grid.length && BubbleBoard.grid[row+1][column]==null){
			row=row+1;
		} else if(column-1>0 && BubbleBoard.grid[row][column-1]==null){
			column=column-1;
		}
	}
	//	function that initiates popping of a cluster.
	public void popCluster(){
		// Clearing attached keeps the starting bubble from being re-queued. Each bubble taken from
		// the worklist is added to the cluster and queues its own matches, so the loop ends once
		// no new matches appear.
		attached=false;
		BubbleBoard.visited.add(this);
		while(!BubbleBoard.visited.isEmpty()){
			BubbleBoard.cluster.add(BubbleBoard.visited.peek());
			BubbleBoard.visited.poll().collectMatches();
		}
	}
	/**
	 * First marks every attached bubble reachable from row 0. Then it adds each occupied cell that
	 * was not reached to floatingBubbles, and finally clears all visited flags so the next call
	 * starts fresh.
	 */
	public static void dropFloating(){
		for(int i=0;i<BubbleBoard.grid[0].length;i++){
			if(BubbleBoard.grid[0][i]!=null && BubbleBoard.grid[0][i].attached && !BubbleBoard.grid[0][i].visited){
				BubbleBoard.grid[0][i].markConnected();
			}
		}
		for(int i=0;i<BubbleBoard.grid.length;i++){
			for(int j=0;j<BubbleBoard.grid[0].length;j++){
				if(BubbleBoard.grid[i][j]!=null && !BubbleBoard.grid[i][j].visited){
					BubbleBoard.floatingBubbles.add(BubbleBoard.grid[i][j]);
				}
			}
		}
		
		for(int i=0;i<BubbleBoard.grid.length;i++){
			for(int j=0;j<BubbleBoard.grid[0].length;j++){
				if(BubbleBoard.grid[i][j]!=null){BubbleBoard.grid[i][j].visited=false;}
			}
		}
	}
	/**
	 * Recursive depth-first walk over the six hex neighbours: left, right, above and below, plus
	 * the diagonal pair on column-1 for even rows or column+1 for odd rows, which matches the
	 * half-cell shift of odd rows.
	 */
	private void markConnected(){
		visited=true;
		if(row>0 && BubbleBoard.grid[row-1][column]!=null && BubbleBoard.grid[row-1][column].attached &&!BubbleBoard.grid[row-1][column].visited){
			BubbleBoard.grid[row-1][column].markConnected();
		}
		if(row<BubbleBoard.grid.length-1 && BubbleBoard.grid[row+1][column]!=null && BubbleBoard.grid[row+1][column].attached &&!BubbleBoard.grid[row+1][column].visited){
			BubbleBoard.grid[row+1][column].markConnected();
		}
		if(column>0 && BubbleBoard.grid[row][column-1]!=null && BubbleBoard.grid[row][column-1].attached &&!BubbleBoard.grid[row][column-1].visited){
			BubbleBoard.grid[row][column-1].markConnected();
		}
		if(column<BubbleBoard.grid[0].length-1 && BubbleBoard.grid[row][column+1]!=null && BubbleBoard.grid[row][column+1].attached &&!BubbleBoard.grid[row][column+1].visited){
			BubbleBoard.grid[row][column+1].markConnected();
		}
		if(row%2==0 && column>0){
			if(row>0 && BubbleBoard.grid[row-1][column-1]!=null && BubbleBoard.grid[row-1][column-1].attached &&!BubbleBoard.grid[row-1][column-1].visited){
				BubbleBoard.grid[row-1][column-1].markConnected();
			}
			if(row<BubbleBoard.grid.length-1 && BubbleBoard.grid[row+1][column-1]!=null && BubbleBoard.grid[row+1][column-1].attached &&!BubbleBoard.grid[row+1][column-1].visited){
				BubbleBoard.grid[row+1][column-1].markConnected();
			}
		}
		if(row%2==1 && column<BubbleBoard.grid[0].length-1){
			if(row>0 && BubbleBoard.grid[row-1][column+1]!=null && BubbleBoard.grid[row-1][column+1].attached &&!BubbleBoard.grid[row-1][column+1].visited){
				BubbleBoard.grid[row-1][column+1].markConnected();
			}
			if(row<BubbleBoard.grid.length-1 && BubbleBoard.grid[row+1][column+1]!=null && BubbleBoard.grid[row+1][column+1].attached &&!BubbleBoard.grid[row+1][column+1].visited){
				BubbleBoard.grid[row+1][column+1].markConnected();
			}
		}
	}
	/**
	 * Uses the same six-neighbour layout as markConnected. A neighbour qualifies if it is attached
	 * and has this bubble's colour or the wildcard colour. Clearing its attached flag when it is
	 * queued prevents duplicates. A queued wildcard then matches only wildcard neighbours, because
	 * its own colorIndex is maxColors.
	 */
	private void collectMatches(){
		//Check left
		if(column>0 && BubbleBoard.grid[row][column-1]!=null && BubbleBoard.grid[row][column-1].attached && 
				(BubbleBoard.grid[row][column-1].colorIndex==colorIndex||BubbleBoard.grid[row][column-1].colorIndex==BubbleBoard.maxColors)){
			BubbleBoard.grid[row][column-1].attached=false;
			BubbleBoard.visited.add(BubbleBoard.grid[row][column-1]);
		}
		//check right
		if(column<BubbleBoard.grid[0].length-1 && BubbleBoard.grid[row][column+1]!=null && BubbleBoard.grid[row][column+1].attached &&
				(BubbleBoard.grid[row][column+1].colorIndex==colorIndex || BubbleBoard.grid[row][column+1].colorIndex==BubbleBoard.maxColors)){
			BubbleBoard.grid[row][column+1].attached=false;
			BubbleBoard.visited.add(BubbleBoard.grid[row][column+1]);
		}
		if(row>0){
			if(BubbleBoard.grid[row-1][column]!=null && BubbleBoard.grid[row-1][column].attached && 
					(BubbleBoard.grid[row-1][column].colorIndex==colorIndex || BubbleBoard.grid[row-1][column].colorIndex==BubbleBoard.maxColors)){
				BubbleBoard.visited.add(BubbleBoard.grid[row-1][column]);
				BubbleBoard.grid[row-1][column].attached=false;
			}
			if(column>0 && row%2==0 && BubbleBoard.grid[row-1][column-1]!=null && BubbleBoard.grid[row-1][column-1].attached && (BubbleBoard.grid[row-1][column-1].colorIndex==colorIndex || BubbleBoard.grid[row-1][column-1].colorIndex==BubbleBoard.maxColors)){
				BubbleBoard.grid[row-1][column-1].attached=false;
				BubbleBoard.visited.add(BubbleBoard.grid[row-1][column-1]);
			}
			if(column<BubbleBoard.grid[0].length-1 && row%2==1 && BubbleBoard.grid[row-1][column+1]!=null && BubbleBoard.grid[row-1][column+1].attached && (BubbleBoard.grid[row-1][column+1].colorIndex==colorIndex || BubbleBoard.grid[row-1][column+1].colorIndex==BubbleBoard.maxColors)){
				BubbleBoard.grid[row-1][column+1].attached=false;
				BubbleBoard.visited.add(BubbleBoard.grid[row-1][column+1]);
			}
		}
		if(row<BubbleBoard.grid.length-1){
			if(BubbleBoard.grid[row+1][column]!=null && BubbleBoard.grid[row+1][column].attached && (BubbleBoard.grid[row+1][column].colorIndex==colorIndex || BubbleBoard.grid[row+1][column].colorIndex==BubbleBoard.maxColors)){
				BubbleBoard.grid[row+1][column].attached=false;
				BubbleBoard.visited.add(BubbleBoard.grid[row+1][column]);
			}
			if(column>0 && row%2==0 && BubbleBoard.grid[row+1][column-1]!=null && BubbleBoard.grid[row+1][column-1].attached && (BubbleBoard.grid[row+1][column-1].colorIndex==colorIndex || BubbleBoard.grid[row+1][column-1].colorIndex==BubbleBoard.maxColors)){
				BubbleBoard.grid[row+1][column-1].attached=false;
				BubbleBoard.visited.add(BubbleBoard.grid[row+1][column-1]);
			}
			if(column<BubbleBoard.grid[0].length-1 && row%2==1 && BubbleBoard.grid[row+1][column+1]!=null && BubbleBoard.grid[row+1][column+1].attached && (BubbleBoard.grid[row+1][column+1].colorIndex==colorIndex || BubbleBoard.grid[row+1][column+1].colorIndex==BubbleBoard.maxColors)){
				BubbleBoard.grid[row+1][column+1].attached=false;
				BubbleBoard.visited.add(BubbleBoard.grid[row+1][column+1]);
			}
		}
	}
}
