/*
 * Accumulates bytes in an array that grows on demand, tracking the written length in count
 * separately from the array's capacity. writeByte and writeBytes check whether the new length
 * fits, call ensureCapacity when it does not, then copy the data and advance count. toByteArray
 * and toString expose only the first count bytes, and reset rewinds count without shrinking the
 * array.
 */
package bytes.buffer;

/**
 * 그로잉 형태의 버퍼
 */
public final class GrowableByteBuffer
		implements Bootstrap
{

	/* -------------------------------------------------------------------
	 * Member variables.
	 * ------------------------------------------------------------------- */
	
	private byte[] buffer;			// 바이트 버퍼
	/**
	 * Number of valid bytes at the start of buffer and the next write position; it stays between 0
	 * and buffer.length.
	 */
	private int count;	// 실제 저장된 바이트 카운트

	/* -------------------------------------------------------------------
	 * LifeCycle methods.
	 * ------------------------------------------------------------------- */

	public GrowableByteBuffer(int capcity)
			throws IllegalArgumentException
	{
		// Zero is accepted: the first write then grows the array to the size it needs.
		if (capcity < 0) {
			throw new IllegalArgumentException("Buffer capacity may not be negative");
		}
		this.buffer = new byte[capcity];
	}


	/**
	 * 버퍼의 실제 바이트 용량을 확대한다.
	 * 
	 * @param requiredCapacity 요구되는 바이트 용량
	 */
	private void ensureCapacity(int requiredCapacity)
	{
		// Grows to the larger of double the current length and the required size, e.g. length 4
		// needing 5 gives 8, while length 0 needing 3 gives 3 because doubling zero stays zero.
		byte[] newBuf = new byte[Math.max(this.buffer.length << 1, requiredCapacity)];
		// Only the count valid bytes are copied; the rest of the new array is zero.
		System.arraycopy(this.buffer, 0, newBuf, 0, this.count);
		this.buffer = newBuf;
	}

	/* -------------------------------------------------------------------
	 * Public methods.
	 * ------------------------------------------------------------------- */
	
	/** 
	 * Resets this buffer to the beginning of the underlying array.
	 */
	public void reset()
	{
		// The array and its old contents are kept; later writes overwrite them from index 0.
		this.count = 0;
	}
	
	/**
	 * 버퍼에 바이트 한개의 데이터를 넣는다.
	 * 
	 * @param b 삽입할 바이트
	 */
	public void writeByte(int b)
	{
		int newcount = this.count + 1;
		// Growth happens only when the array is full, so capacity changes in steps rather than one
		// byte at a time.
		if (newcount > this.buffer.length) {
			this.ensureCapacity(newcount);
		}
		// The int is narrowed to its low 8 bits.
		this.buffer[this.count] = (byte) b;
		this.count = newcount;
	}

	/**
	 * 버퍼에 바이트 배열에 해당하는 바이트 요소를 추가한다.
	 * 
	 * @param buf 이 버퍼에 넣을 바이트 대상 배열
	 * @param len 바이트를 읽어들일 최대 바이트 카운트
	 */
	public void writeBytes(byte[] buf, int off, int len)
	{
		// A null array is ignored without error, before any bounds check.
		if (null == buf) {
			return;
		}
		// off + len < 0 catches int overflow when both values are large positives.
		if (off < 0 || off > buf.length || len < 0 ||
		    off + len < 0 || off + len > buf.length) {
			throw new IndexOutOfBoundsException();
		}
		// A zero length returns only after validation, so bad offsets are still rejected.
		if (0 == len) {
			return;
		}
		int newcount = this.count + len;
		if (newcount > this.buffer.length) {
			this.ensureCapacity(newcount);
		}
		System.arraycopy(buf, off, this.buffer, this.count, len);
		this.count = newcount;
	}

	/**
	 * 해당 버퍼의 실제 길이만큼 바이트 데이터를 <code>byte</code> 타입 배열에 담아서 반환한다.
	 * 
	 * @return <code>byte</code> 타입 배열
	 */
	public byte[] toByteArray()
	{
		// The result is always a new array of exactly count bytes, so spare capacity is never
		// exposed and changes to the result do not reach the buffer.
		byte[] rc = new byte[this.count];
		if (this.count > 0) {
			System.arraycopy(this.buffer, 0, rc, 0, count);
		}
		return rc;
	}

	/**
	 * 해당 버퍼의 데이터를 문자열로 반환한다.
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		// Decodes the valid bytes with the platform default charset.
		return new String(toByteArray());
	}
}
