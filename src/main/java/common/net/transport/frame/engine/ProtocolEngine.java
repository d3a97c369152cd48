/*
 * Routes frames among registered section transports. Sections are ordered by state, highest first,
 * then by SectionType order. Each incoming frame goes to the first unfinished section, and each
 * outgoing frame comes from the first section that has output. The engine is done only when every
 * section is done, so sections complete one after another in sort order.
 */
package common.net.transport.frame.engine;

import app.net.session.SectionType;

import common.net.transport.frame.FrameException;
import common.net.transport.frame.Transport;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 协议引擎: 各段按状态从高到低, 同状态按段类型排序;
 * 输入交给第一个未完成的段, 输出取自第一个有输出的段.
 *
 */
public class ProtocolEngine implements Transport {

	/**
	 * The state and type of a section are fixed when it is registered and are used only for
	 * ordering.
	 */
	private record Section(Transport transport, int state, SectionType type) {
	}

	private final List<Section> sections = new ArrayList<>();

	public void register(Transport transport, int state, SectionType type) {
		sections.add(new Section(transport, state, type));
		// The list is re-sorted on every register. List.sort is stable, so sections with equal
		// state and type keep their registration order. Example: registering (1, HEADER), (2,
		// BODY), (1, SECURE) gives BODY, SECURE, HEADER.
		sections.sort(Comparator.comparingInt((Section section) -> -section.state()).thenComparing(Section::type));
	}

	@Override
	public void feed(byte[] data) throws FrameException {
		// Exactly one section receives each frame; the loop stops at the first that is not done.
		for (Section section : sections) {
			if (!section.transport().isDone()) {
				section.transport().feed(data);
				return;
			}
		}
		// A frame arriving after every section has finished, or with none registered, is an error.
		throw new FrameException("no section left to take the frame");
	}

	@Override
	public byte[] poll(int limit) throws FrameException {
		for (Section section : sections) {
			// hasOutput may step a section, so this check can make a section produce its first
			// frame.
			if (section.transport().hasOutput()) {
				return section.transport().poll(limit);
			}
		}
		return new byte[0];
	}

	@Override
	public boolean hasOutput() {
		// anyMatch stops at the first section with output, so later sections are not stepped by
		// this call.
		return sections.stream().anyMatch(section -> section.transport().hasOutput());
	}

	@Override
	public boolean isDone() {
		// With no sections registered, allMatch is true and the engine counts as done at once.
		return sections.stream().allMatch(section -> section.transport().isDone());
	}

}
