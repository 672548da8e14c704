/*
 * Pairs a Figure with its grid anchor and converts to and from the text form "figure:x.y", using
 * Figure.serialize with Point.toKeyString and Figure.fromString with Point.parse.
 */
package app.levelgen;

import figures.Figure;

public class PlacedPiece {
	Figure shape;
	LevelGenerator.Point position;
	
	public PlacedPiece(Figure pf, LevelGenerator.Point pp) {
		shape = pf;
		position = pp;
	}
	
	public static PlacedPiece parse(String pS) {
		String typeS = pS.substring(0, pS.indexOf(":"));
		String posS = pS.substring(pS.indexOf(":")+1);
		return new PlacedPiece(Figure.fromString(typeS), LevelGenerator.Point.parse(posS));
	}

	public Figure getShape() {
		return shape;
	}

	/**
	 * Returns the live Point, which trimEmptyEdges shifts in place.
	 */
	public LevelGenerator.Point getPosition() {
		return position;
	}
	
	public String serialize() {
		return shape.serialize() + ":" + position.toKeyString();
	}
}
