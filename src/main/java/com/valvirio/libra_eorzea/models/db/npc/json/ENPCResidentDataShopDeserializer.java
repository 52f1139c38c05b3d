/*
 * Builds a shop from a JSON object whose first key is the shop key and whose value is an array of
 * single-entry item objects. Each item object maps an item key to a color array. For example,
 * {"7":[{"30":[1,2,3]}]} gives shop Key 7 with one item of Key 30 and color [1, 2, 3].
 */
package com.valvirio.libra_eorzea.models.db.npc.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ENPCResidentDataShopDeserializer implements JsonDeserializer<ENPCResidentDataShop> {
	@Override
	public ENPCResidentDataShop deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
	{
		ENPCResidentDataShop shop = new ENPCResidentDataShop();

		// Only the first entry is read, and any further entries in the object are ignored.
		Map.Entry<String, JsonElement> shopEntry =
				json.getAsJsonObject().entrySet().iterator().next();
		// Long.valueOf throws NumberFormatException if the key is not decimal text.
		shop.Key = Long.valueOf(shopEntry.getKey());

		JsonArray itemArray = shopEntry.getValue().getAsJsonArray();

		List<ENPCResidentDataItem> items = new ArrayList<ENPCResidentDataItem>();
		for (int i = 0; i < itemArray.size(); i++) {
			ENPCResidentDataItem item = new ENPCResidentDataItem();

			Map.Entry<String, JsonElement> itemEntry =
					itemArray.get(i).getAsJsonObject().entrySet().iterator().next();
			item.Key = Long.valueOf(itemEntry.getKey());

			// set default
			item.color = Arrays.asList(0, 0, 0);

			// set color
			JsonArray colorArray = itemEntry.getValue().getAsJsonArray();
			// A color array of any length other than three leaves the color at [0, 0, 0].
			if (colorArray != null && colorArray.size() == 3) {
				item.color.set(0, colorArray.get(0).getAsInt());
				item.color.set(1, colorArray.get(1).getAsInt());
				item.color.set(2, colorArray.get(2).getAsInt());
			}
			items.add(item);
		}

		shop.Item = items;

		return shop;
	}
}
