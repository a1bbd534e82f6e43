package net.zalrorix;

public abstract class DnsHeader {

  public short id = 0;
  public int opcode = 0;// 0:Query 1:iQuery 2:Status 5:Update
  public int recursionDesired = 1;// recursionDesired = 1 need recursive,0 no
  public int responseCode = 0;
}
