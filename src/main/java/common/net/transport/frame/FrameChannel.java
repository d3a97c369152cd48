/*
 * Base class for frame transports, built on three queues. Fed frames go to input; a subclass's
 * advance reads them and writes replies into held; flush moves held frames to output, where poll
 * takes them. feed always runs one advance and flush. poll and hasOutput also run a step when
 * output is empty and the channel is not finished, which lets a channel send first before anything
 * arrives. Subclasses report progress only through setFinished and setSuccessful.
 */
package common.net.transport.frame;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 帧通道, 所有通道的基类.
 * 输入为帧队列, 每次 feed 一帧; 输出帧经 write 暂存, flush 后进入输出队列.
 *
 */
public abstract class FrameChannel implements Transport {

	/** 输入帧. */
	private final LinkedList<byte[]> input = new LinkedList<>();

	/** 暂存帧. */
	private final List<byte[]> held = new ArrayList<>();

	/** 输出帧. */
	private final LinkedList<byte[]> output = new LinkedList<>();

	private boolean finished;

	private boolean successful;

	/**
	 * 执行一步
	 *
	 * @return 步骤结果
	 * @throws FrameException 如果执行错误
	 */
	protected abstract int advance() throws FrameException;

	@Override
	public void feed(byte[] data) throws FrameException {
		input.add(data);
		// advance runs even when the channel is already finished, so subclasses guard themselves,
		// as HeaderSection does with its written flag.
		advance();
		// Frames written during advance stay invisible to poll and hasOutput until this flush.
		flush();
	}

	@Override
	public byte[] poll(int limit) throws FrameException {
		// Polling can advance the channel, so the first poll on a fresh channel may produce its
		// opening frame.
		step();
		// A head frame longer than limit is split: example, a 10-byte frame with limit 4 returns 4
		// bytes and leaves 6 at the head. A limit of 0 returns an empty array and leaves the frame
		// in place.
		return output.isEmpty() ? new byte[0] : take(output, limit);
	}

	@Override
	public boolean hasOutput() {
		try {
			// hasOutput declares no exception, so a failure in the step is dropped here and only
			// the state of the output queue is reported.
			step();
		} catch (FrameException cause) {
			// 出错的通道已自行结束, 不再有输出
		}
		return !output.isEmpty();
	}

	@Override
	public boolean isDone() {
		return finished;
	}

	public boolean isSuccessful() {
		return successful;
	}

	/** 输出帧的总字节数. */
	public int getOutputSize() {
		return size(output);
	}

	protected void setFinished(boolean finished) {
		this.finished = finished;
	}

	protected void setSuccessful(boolean successful) {
		this.successful = successful;
	}

	protected boolean hasFrame() {
		return !input.isEmpty();
	}

	/** 下一帧, 或其未读的部分. */
	protected byte[] readFrame() {
		// Throws NoSuchElementException when input is empty, so callers check hasFrame first.
		return input.removeFirst();
	}

	/** 未读的字节数. */
	protected int available() {
		return size(input);
	}

	/** 读取 n 字节, 可跨帧. */
	protected byte[] read(int n) {
		// Pulls across frame boundaries until n bytes are gathered. If fewer than n are queued,
		// take's removeFirst throws NoSuchElementException, so callers compare against available
		// first. n of 0 returns an empty array.
		ByteArrayOutputStream bos = new ByteArrayOutputStream(n);
		while (bos.size() < n) {
			// Each pass asks only for the bytes still missing, so an overlong head frame is split
			// and its remainder stays queued.
			bos.writeBytes(take(input, n - bos.size()));
		}
		return bos.toByteArray();
	}

	/** 暂存一帧. */
	protected void write(byte[] data) {
		held.add(data);
	}

	/** 暂存帧进入输出队列. */
	protected void flush() {
		output.addAll(held);
		held.clear();
	}

	/** 无输出且未结束时先执行一步, 使通道可以先发言. */
	private void step() throws FrameException {
		// Steps only when nothing waits in output and the channel is unfinished. Repeated
		// hasOutput calls therefore do not keep advancing a channel that already has output
		// queued.
		if (output.isEmpty() && !finished) {
			advance();
			flush();
		}
	}

	private static int size(List<byte[]> frames) {
		int size = 0;
		for (byte[] frame : frames) {
			size += frame.length;
		}
		return size;
	}

	/** 取队首帧的至多 limit 字节, 其余留在队首. */
	private static byte[] take(LinkedList<byte[]> queue, int limit) {
		byte[] head = queue.removeFirst();
		// A head within the limit is returned as the same array, not a copy.
		if (head.length <= limit) {
			return head;
		}
		queue.addFirst(Arrays.copyOfRange(head, limit, head.length));
		return Arrays.copyOf(head, limit);
	}

}
