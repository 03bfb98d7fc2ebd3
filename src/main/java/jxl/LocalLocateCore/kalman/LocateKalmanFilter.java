package jxl.LocalLocateCore.kalman;

import Jama.Matrix;

/**
 * Kalman filter of a constant-velocity walk: the state is (x, y, vx, vy), a WiFi fix measures
 * (x, y). The caller sets the transition for the time between two fixes before each Correct.
 */
public class LocateKalmanFilter
{
	// process noise: how far a walker strays from a straight walk between two fixes
	private static final double PROCESS_NOISE = 0.5;
	// measurement noise: the spread of a WiFi fix
	private static final double MEASURE_NOISE = 4.0;

	private Matrix A = Matrix.identity(4, 4);
	private final Matrix H = new Matrix(new double[][] { { 1, 0, 0, 0 }, { 0, 1, 0, 0 } });
	private final Matrix Q = Matrix.identity(4, 4).times(PROCESS_NOISE);
	private final Matrix R = Matrix.identity(2, 2).times(MEASURE_NOISE);
	private Matrix x;
	private Matrix P;

	public LocateKalmanFilter()
	{
		resetFilter();
	}

	public void setTransition(double[][] transition)
	{
		A = new Matrix(transition);
	}

	/**
	 * Takes a measured position {{x}, {y}} and returns the smoothed state (x, y, vx, vy) as a 4x1
	 * matrix. The first fix after a reset starts the walk where it was measured, at rest.
	 */
	public Matrix Correct(double[][] measure)
	{
		Matrix z = new Matrix(measure);
		if (x == null)
		{
			x = new Matrix(4, 1);
			x.set(0, 0, z.get(0, 0));
			x.set(1, 0, z.get(1, 0));
			P = Matrix.identity(4, 4).times(MEASURE_NOISE);
			return x.copy();
		}
		// predict
		x = A.times(x);
		P = A.times(P).times(A.transpose()).plus(Q);
		// correct
		Matrix S = H.times(P).times(H.transpose()).plus(R);
		Matrix K = P.times(H.transpose()).times(S.inverse());
		x = x.plus(K.times(z.minus(H.times(x))));
		P = Matrix.identity(4, 4).minus(K.times(H)).times(P);
		return x.copy();
	}

	public void resetFilter()
	{
		x = null;
		P = null;
	}
}
