/*
 * Sends a string as the "MSG" extra of an Intent whose action is "BRC_Neighbor_BlockId", through
 * the context given at construction. Receivers registered for that action get it.
 */
package jxl.LocalLocateCore.server;

import android.content.Context;
import android.content.Intent;

public class NeighborBlockIdBroadcast
{
	private String broadcastName = "BRC_Neighbor_BlockId";
	private Context context;
	
	public NeighborBlockIdBroadcast(Context ctx)
	{
		context = ctx;
	}

	public void sendBroadcast(String msg)
	{
		Intent toReadDb = new Intent(broadcastName);
		toReadDb.putExtra("MSG", msg);
		context.sendBroadcast(toReadDb);
	}
}
