/*
 * Holds a building lookup result (a status code, -1 by default, and a building name, null by
 * default) that LDataPackage.parseBuildInfor fills from a reply.
 */
package jxl.LocalLocateCore.protocol;

import java.io.Serializable;

/**
 * @describe :A class which contains a building's information.
 */
public class BuildingInfo implements Serializable
{
	private static final long serialVersionUID = 7999902919317346143L;

	public int Status;

	public String BuildingName;
	
	public BuildingInfo()
	{
		Status = -1;
		BuildingName = null;
	}
	
	public BuildingInfo(int status,String buildingname)
	{
		Status=status;
		BuildingName = buildingname;
	}
	
	@Override
	public String toString()
	{
		// The status and name are joined with no separator, so status 0 and name "A" give "0A".
		StringBuilder ret = new StringBuilder().append(Status)
		  .append(BuildingName);
		return ret.toString();
	}
}
