/*
 * Runs a BLE operation that asks the opener for its config structure over a start-to-end index
 * range and gathers the node responses. The constructor registers config and result with the base
 * operation. handleResponse collects each node. When a StatusCommand arrives, it fills the result,
 * sets the error flag from the status and links the nodes into a tree with buildStructureTree.
 */
package io.obdavia;

import io.obdavia.core.communication.operation.opener.OpenerConfigStructureNode;
import io.obdavia.core.communication.result.opener.OpenerReadConfigStructureResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class OpenerConfigStructureReader extends BaseBleOperation {

	public final Logger logger;
	public final OpenerConfig config;
	public final OpenerReadConfigStructureResult result;
	public final List<OpenerConfigStructureNode> nodes = new ArrayList<>();

	public OpenerConfigStructureReader(OpenerConfig config) {
		logger = createLogger(OpenerConfigStructureReader.class, config);
		this.config = config;
		result = new OpenerReadConfigStructureResult();

		super.setOperationData(config);
		super.setResult(result);
	}

	@Override
	public CommandPacket buildRequestWithChallenge() {
		if (logger.isInfoEnabled()) {
			logger.info("reading opener config structure");
		}
		return new CommandPacket(3, config.getDeviceType(), new ReadConfigStructureCommand(config.getStartIndex(), config.getEndIndex(), getChallenge()));
	}

	@Override
	public int handleError(BleError failed) {
		logger.error("got ble fail while reading opener config structure, " + failed.getErrorCommandId());

		// Sets both the operation's error flag and the result's, and keeps the BLE error for the
		// caller; the return is the same 25 as for a status response.
		error = true;
		result.setError2(true);
		result.setBleError(failed);
		return 25;
	}

	@Override
	public int handleResponse(BleResponse response) {

		if (response instanceof ReadConfigStructureCountResponse && logger.isDebugEnabled()) {
			logger.debug("got opener structure node count response - expecting: " + ((ReadConfigStructureCountResponse)response).getNodeCount() + " entries");
		}

		if (response instanceof ReadConfigStructureResponse) {
			if (logger.isDebugEnabled()) {
				logger.debug("got opener structure node response - adding to list: " + response);
			}
			nodes.add(((ReadConfigStructureResponse) response).getNode());
		}

		if (response instanceof StatusCommand) {
			if (logger.isDebugEnabled()) {
				logger.debug("got opener status response: " + response);
			}
			StatusCommand statusResponse = (StatusCommand) response;

			result.applyGeneratedBy(response);
			// error becomes true only on a failed status. The tree is built from whatever nodes
			// arrived so far in either case.
			error = !statusResponse.isComplete();
			result.setRootNode(buildStructureTree());
			return 25;
		}

		return 29;
	}

	/**
	 * Builds a tree structure from the received nodes
	 * @return returns the root node of the generated tree
	 */
	public final OpenerConfigStructureNode buildStructureTree() {

		// Maps each node index to its node; a later node with the same index replaces an earlier
		// one.
		Map<Short, OpenerConfigStructureNode> treeHelperMap = new HashMap<>();
		for (OpenerConfigStructureNode node : nodes) {
			treeHelperMap.put(node.getIndex(), node);
		}

		for (OpenerConfigStructureNode node : nodes) {
			short nodeParentIndex = node.getParentIndex();

			if (nodeParentIndex == -1) {
				continue;
			}

			OpenerConfigStructureNode parent = treeHelperMap.get(nodeParentIndex);

			// A node whose parent index matches no received node stays unlinked and cannot be
			// reached from the root. The two put calls store objects that are already in the map.
			if (parent != null) {
				node.setParent(parent);
				node.updateTreeDepthLevel();
				parent.addChild(node);
				treeHelperMap.put(nodeParentIndex, parent);
				treeHelperMap.put(node.getIndex(), node);
			}
		}

		// HashMap order is unspecified, so if several nodes have parent -1, any one of them may be
		// returned; if none does, the result is null.
		for (OpenerConfigStructureNode node : treeHelperMap.values()) {
			if (node.getParentIndex() == -1) {
				return node;
			}
		}

		return null;
	}

}
