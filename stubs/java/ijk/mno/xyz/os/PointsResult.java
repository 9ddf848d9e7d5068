// Stand-in for the offer-wall SDK's PointsResult (a points result carried by broadcast).
package ijk.mno.xyz.os;

import java.io.Serializable;

public class PointsResult implements Serializable {
	private static final long serialVersionUID = 1L;

	private boolean ignored;

	public boolean isIgnored() {
		return ignored;
	}
}
