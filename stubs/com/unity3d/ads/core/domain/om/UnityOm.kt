// Stand-in for the Unity Ads SDK classes of this package that the ads service wiring builds:
// their types and constructors, each holding what it was given.
package com.unity3d.ads.core.domain.om

import android.content.Context
import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent

class AndroidOmFinishSession(val openMeasurementRepository: OpenMeasurementRepository, val sendDiagnosticEvent: SendDiagnosticEvent) : OmFinishSession

class AndroidOmImpressionOccurred(val openMeasurementRepository: OpenMeasurementRepository, val sendDiagnosticEvent: SendDiagnosticEvent) : OmImpressionOccurred

interface AndroidOmInteraction

class AndroidOmStartSession(val openMeasurementRepository: OpenMeasurementRepository, val sendDiagnosticEvent: SendDiagnosticEvent) : AndroidOmInteraction

class CommonGetOmData(val openMeasurementRepository: OpenMeasurementRepository) : GetOmData

class CommonIsOMActivated(val openMeasurementRepository: OpenMeasurementRepository) : IsOMActivated

interface GetOmData

/**
 * Only holds its arguments here; the SDK class activates the Open Measurement SDK when invoked,
 * which this stub never does.
 */
class InitializeOMAndroidSDK(val context: Context, val sendDiagnosticEvent: SendDiagnosticEvent, val sessionRepository: SessionRepository, val openMeasurementRepository: OpenMeasurementRepository) : InitializeOMSDK

interface InitializeOMSDK

interface IsOMActivated

interface OmFinishSession

interface OmImpressionOccurred
