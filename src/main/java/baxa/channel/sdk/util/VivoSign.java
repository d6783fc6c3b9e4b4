/*
 * Builds the signed vivo payment request for an OrderBean. getSignature puts appId and six order
 * fields into a map and signs it with VivoSignUtils using APP_KEY. createPayInfo sets the same
 * values, that signature and the uid on a VivoPayInfo builder. Both read the static fields of
 * VivoUnionHelper, so those must be filled in before either is called.
 */
package baxa.channel.sdk.util;

import baxa.channel.sdk.bean.OrderBean;

import com.peldario.sdk.core.tools.BXLogTools;
import com.vivo.unionsdk.open.VivoPayInfo;

import java.util.HashMap;

public class VivoSign {
	/**
	 * These keys mirror the fields set in createPayInfo, so the signature covers the same values
	 * the request sends.
	 */
	public static String getSignature(OrderBean orderBean) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appId", VivoUnionHelper.APP_ID);
		params.put("cpOrderNumber", orderBean.getCpOrderNumber());
		params.put("extInfo", orderBean.getExtInfo());
		params.put("notifyUrl", orderBean.getNotifyUrl());
		params.put("orderAmount", orderBean.getOrderAmount());
		params.put("productDesc", orderBean.getProductDesc());
		params.put("productName", orderBean.getProductName());
		return VivoSignUtils.getVivoSign(params, VivoUnionHelper.APP_KEY);
	}
	
	public static VivoPayInfo createPayInfo(final String uid, OrderBean orderBean) {
		BXLogTools.DebugForceLog("createPayInfo:" + orderBean.toString());
		BXLogTools.DebugForceLog("createPayInfo AppId:" + VivoUnionHelper.APP_ID);
		BXLogTools.DebugForceLog("createPayInfo CpId:" + VivoUnionHelper.CP_ID);

		// The signature comes from the same OrderBean as the builder fields, so the signature and
		// the request always match.
		return new VivoPayInfo.Builder().setAppId(VivoUnionHelper.APP_ID).setCpOrderNo(orderBean.getCpOrderNumber())
				.setExtInfo(orderBean.getExtInfo())
				.setNotifyUrl(orderBean.getNotifyUrl())
				.setOrderAmount(orderBean.getOrderAmount())
				.setProductDesc(orderBean.getProductDesc())
				.setProductName(orderBean.getProductName())
				.setVivoSignature(getSignature(orderBean))
				.setExtUid(uid).build();
	}
}
