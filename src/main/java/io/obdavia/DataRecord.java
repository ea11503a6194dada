/*
 * Mutable holder for a command record, built with the command id that SecureCommand receives and
 * read and written through plain accessors. code starts null and timestamp starts at 0L, so
 * callers of getCode must handle null; secret has a setter but no getter here.
 */
package io.obdavia;

public class DataRecord extends SecureCommand
{
	public String name;
	public int id;
	/**
	 * Boxed so it can stay null until setCode is called; getCode then returns null.
	 */
	public Short code = null;
	public int count;
	public boolean enabled;
	public byte flags;
	/**
	 * Starts at 0L, but setTimestamp accepts null, so getTimestamp can still return null.
	 */
	public Long timestamp = 0L;
	public byte[] payload3;
	public int version2;
	public byte[] secret;
	
	public DataRecord(int commandId)
	{
		super(commandId);
	}
	
	public byte getFlags(){
		return flags;
	}
	
	public byte[] getPayload3(){
		return payload3;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Short getCode() {
		return code;
	}

	public int getCount() {
		return count;
	}

	public Long getTimestamp(){
		return timestamp;
	}

	public int getVersion2() {
		return version2;
	}

	public boolean isEnabled() {
        return enabled;
	}

	public void setSecret(byte[] secret){
		this.secret = secret;
	}

	public void setFlags(byte flags) {
		this.flags = flags;
	}

	public void setPayload3(byte[] payload3){
		this.payload3 = payload3;
	}
	
	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCode(Short code) {
		this.code = code;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setTimestamp(Long timestamp){
		this.timestamp = timestamp;
	}

	public void setVersion2(int version2) {
		this.version2 = version2;
	}
}
